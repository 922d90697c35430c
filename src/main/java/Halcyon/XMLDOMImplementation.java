/*
 * Wraps an optional W3C DOMImplementation, replaceable through setImplementation, and answers
 * feature queries from it.
 */
package Halcyon;

import org.w3c.dom.DOMImplementation;

public class XMLDOMImplementation {
    
    private DOMImplementation domimplementation = null;
    
    public XMLDOMImplementation(DOMImplementation domimplementation) {
        this.domimplementation = domimplementation;
    }
    
    /**
     * With no implementation set, every feature query answers false instead of throwing.
     */
    public boolean hasFeature(String feature, String version) {
        if (this.domimplementation != null)
            return domimplementation.hasFeature(feature, version);
        else
            return false;
    }
    
    public void setImplementation(DOMImplementation domimplementation) {
        this.domimplementation = domimplementation;
    }
}
