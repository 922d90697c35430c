/*
 * Extends BufferedInputStream with a readLine that works directly on the inherited buf, pos and
 * count fields. A line may end with \n, \r or \r\n, and the stream is left just after the
 * terminator. Bytes become a String through the platform default charset. Line reads are
 * synchronized on the wrapped stream, so readLine calls on instances sharing that stream run one
 * at a time.
 */
package ZenbeLia;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

//////////////////////////////////////////////////////////////////////////////////////
// Class XXBufferStream is a derrived class of BufferedInputStream. This enables    //
// us to add the the functionality of feching a line from the stream instead of a   //
// single byte.                                                                     //
//                                                                                  //
//////////////////////////////////////////////////////////////////////////////////////

public class XXBufferStream extends BufferedInputStream{

    /**
     * Monitor for readLine; both constructors set it to the wrapped stream.
     */
    protected Object lock;

    public XXBufferStream(InputStream in){
        super(in);
        lock = in;
    }

    public XXBufferStream(InputStream in, int size){
        super(in,size);
        lock = in;
    }

   
    /**
     * Returns null at end of stream when no bytes were read, the text without its terminator
     * otherwise, and an empty string for a blank line. IOExceptions propagate; any other exception
     * is printed and turned into null.
     */
    public String readLine()throws IOException{
        try{
            boolean eolFound = false;
            byte eolTypeFound = -1;
            byte[] line;
            int nextBufInd = -1;

            line = new byte[0];

            synchronized(lock){
                byte nextByte;
             
                // BufferedInputStream sets in to null on close, so this check catches reads after
                // close.
                if(in == null)
                    throw new IOException("Stream not opened");

                // Fetch the next line
                for(;;){
                   

                    if(pos >= count){

                        // read() refills the buffer and consumes one byte by advancing pos; pos--
                        // puts that byte back so the scan below sees it.
                        if(read() == -1){
                            if(line.length > 0)
                                return new String(line);
                            else
                                return null;
                        }
                        else
                            pos--;
                    }

                    // Stops at the first \n or \r. If none is in the buffer, nextBufInd ends at
                    // count, and the outer loop refills and keeps appending.
                    for(nextBufInd=pos; nextBufInd<count; nextBufInd++){
                        nextByte = buf[nextBufInd];
                        if(nextByte == '\n' || nextByte == '\r'){
							eolFound = true;
                            eolTypeFound = nextByte;
                            break;
                        }
                    }

                    // Add to the current line
                    byte[] temp = new byte[line.length+nextBufInd-pos];
                    System.arraycopy(line,0,temp,0,line.length);
                    line = temp;

                    System.arraycopy(buf,pos,line,line.length-(nextBufInd-pos),nextBufInd-pos);

                    // For buffer "ab\r\ncd" with pos 0, nextBufInd is 2, so "ab" is appended and
                    // pos moves past \r to 3, then past \n to 4.
                    pos = nextBufInd;
                    if(eolFound){
                        pos++;

                        if(eolTypeFound == '\r'){  

                            // When \r is the last byte in the buffer, read() fetches the next
                            // byte. A \n stays consumed; any other byte is returned to the stream
                            // by pos--.
                            if(pos >= count){
                                int nextRead = read();
                                if(nextRead != -1 && nextRead != '\n')
                                    pos--;
                            }
                            else if(buf[pos] == '\n')
                                pos++;
                        }
                        break;
                    }
                }
            }

            if(line.length >0)
                return new String(line);
            else
                return "";

        }
        catch(IOException e){
            throw e;
        }
        catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
