/*
 * Declares the operations a code generator offers: starting and ending a page, reporting errors
 * and warnings, a stack of CodeBlock scopes, variable lookup, function and sub calls, text output,
 * flushing and reset.
 */
package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

import util.vect.HalcVector;

public interface CodeBuilder {
	void startPage();
	void endPage();
	void addError(String file, int line, int col, String text);
    void addWarning(String file, int line, int col, String text);
    CodeBuilder pushScope(CodeBlock b);
    void popScope(CodeBlock b);
    halctype getVariable(String name);
    HalcVector getStatements();
    int getDepth();
    CodeBlock getCurrentScope();
  	halctype callFunction(String name, halctype[] args, boolean isSub) throws halcexcep;
  	void flush();
  	void finish();
  	void writeText(String text);
  	void reset();
}
