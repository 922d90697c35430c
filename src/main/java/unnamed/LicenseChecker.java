/*
 * Decides whether a product may run, using a key file or, failing that, a trial file. validate
 * reads the key file, takes the text between its first two colons and decodes it through
 * ByteCodec. It then splits the result on colons into product, expiry and IP fields, which
 * ProductChecker, ExpiryChecker and LocalHostCheck check in that order. An absent, empty or blank
 * key file falls back to checkTrialFile. Failure paths set errorMessage for getErrorMessage to
 * return.
 */
package unnamed;

import hs.com.license.Checker;
import hs.com.license.Feature;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.StringTokenizer;

public class LicenseChecker {

	public String errorMessage = null;

    /**
     * An existing trial file is accepted only if it is exactly 107 bytes and the number built from
     * its last 20 bytes is not below the current time in milliseconds. A missing file is created
     * and counts as valid.
     */
    private boolean checkTrialFile()
    {               
        String fileName = Feature.getFileName();
        if (fileName == null) return false;
        File file = new File(fileName);

        if (file.exists() && file.isFile())
        {
            long i = 0;
            int length = 107;
            try
            {
                if (file.length() == length)
                {
                    DataInputStream dis = new DataInputStream(new FileInputStream(file));
                    byte[] b = new byte[length];
                    dis.readFully(b, 0, length);
                    // k runs from 106 down to 87, so b[106] is the leading digit. Each step
                    // multiplies the sum by 10 and adds the raw byte value. For example, bytes 1,
                    // 2, 3 read in that order give 123.
                    for(int k=length-1; k > length-21; k--)
                    {
                        i = i*10 + b[k];
                    }

                    long currentTime = (new Date()).getTime();
                    if (i < currentTime) {
						errorMessage="This product has expired";
						return false;
					}
                    return true;
                }
            }
            catch(Exception ex)
            {
            }
        	// Reached when the length differs from 107 or the read throws. The existing file is
        	// left as it is, so the trial stays refused.
        	Checker.log("["+new Date()+"] File format error");
						return false;
        }
        else
        {
            try
            {
                // a fresh home may lack the trial file's folder
                file.getParentFile().mkdirs();
                // The image bytes are written before the attachment bytes. Later calls find this
                // file and take the existing-file branch above.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(Feature.getImage());
                fos.write(Feature.getAttachement());
                fos.close();
                return true;
            }
            catch(Exception ex)
            {
				Checker.log("["+new Date()+"] "+ "File not be wrote");
				return false;
             }
        }
    }

	
	public String decodeToString(byte[] bkeyBinary) {
		byte[] buf = ByteCodec.decode(bkeyBinary);
		return new String(buf);
	}

	public String encodeBytes(byte[] curKeyBinary) {
		return null;
	}

	public String computeKey(String productName,
									 String expDate,
									 String ipAddr) {
		return null;
	}


	  /**
	   * 取得最後的錯誤訊息
	   */
	public String getErrorMessage() { return errorMessage; }


    /**
     * 檢查授權是否有效
     * @param product 要檢查的產品名稱
	 * @param keyData  授權檔路徑
     * @return 是否有效
     */
	public boolean validate(String product, String keyData) 
    {
		try
		{
			File file = new File(keyData);
			int  len = (int)file.length();
            // A missing, non-regular or zero-length key file switches to the trial check instead
            // of failing.
            if (!file.exists() || !file.isFile() || len == 0) return checkTrialFile();
			
			//Read License from File
			FileInputStream  fi = new FileInputStream(file);
			byte[] bkeyBinary = new byte[len];		
			fi.read(bkeyBinary,0,len);
			String licenseString = new String(bkeyBinary);
            if (licenseString.trim().length() == 0) return checkTrialFile(); 
			

			//取得授權內容字串
			int index = licenseString.indexOf(":") + 2;
			String tmp = licenseString.substring(index, licenseString.indexOf(":", index + 1) - 1);
		
			//將授權內容字串解碼
			String licenseData = decodeToString(tmp.getBytes());
			
			// prepare for encode the given product name------------------
			ProductChecker productChecker = new ProductChecker();

			// prepare for checking the local IP---
			LocalHostCheck localIPCheck = new LocalHostCheck();

			// prepare for checking the expiry of the current product----
			ExpiryChecker expiryChecker = new ExpiryChecker();	

			// Tokens are read in the order product, expiry, IP. A missing token makes nextToken
			// throw, which ends in the generic invalid message. With no tokens at all, control
			// falls through to the same message.
			StringTokenizer stk = new StringTokenizer(licenseData, ":", false);
			if (stk.hasMoreTokens()) 
				if (productChecker.matchesProduct(product, stk.nextToken())) {
					if (expiryChecker.isNotExpired(stk.nextToken())) {
						String license_ip = stk.nextToken();
						if (localIPCheck.isLocalHost(license_ip))
							return true;
						else {
							errorMessage = "License mismatch: System IP is "+localIPCheck.getLocalAddress()+",  License IP is "+localIPCheck.decode(license_ip);
							return false;
						}
					} else {
						errorMessage = "The license has expired";
						return false;
					}
				} else {
					errorMessage = "The license doesn't match product iASP";
					return false;
				}
		} catch(Exception e) {
			e.printStackTrace();
		}
		errorMessage = "The license is invalid";
        return false;	
    }
}
