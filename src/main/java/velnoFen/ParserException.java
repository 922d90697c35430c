/*
 * Checked exception that carries only a reason message.
 */
package velnoFen;

public class ParserException extends Exception {

	
	public ParserException(String reason) {
        super(reason);
    }
    
}
