/*
 * sendMessage serializes the whole message into memory first. It then opens a new POST connection
 * to the fixed address, writes the bytes and reads back one object. Calls share no state except
 * the URL set at construction.
 */
package admin;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the console's messages to the admin server it was loaded from: a serialized
 * MessageSendClass posted to /servlet/admin, answered by a serialized AdminResponse.
 */
public class ServletClient {
    private URL url;

    public ServletClient(URL documentBase) {
        try {
            url = new URL(documentBase, "/servlet/admin");
        } catch (java.net.MalformedURLException e) {
            url = null;
        }
    }

    public AdminResponse sendMessage(MessageSendClass msc) throws CException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bytes);
            oos.writeObject(msc);
            oos.close();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(bytes.toByteArray());
            out.close();
            ObjectInputStream in = new ObjectInputStream(conn.getInputStream());
            AdminResponse response = (AdminResponse) in.readObject();
            in.close();
            return response;
        } catch (Exception e) {
            // Every failure, including I/O errors, an HTTP error status, a wrong reply class or a
            // null url, becomes a CException; a null message becomes the text "null".
            throw new CException(String.valueOf(e.getMessage()));
        }
    }
}
