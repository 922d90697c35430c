package halcyon.rjax.comm;

import halcyon.rjax.RJAXData;

public class Util {
    // isArray==1: the caller passed an array, so the array is returned;
    // otherwise the single first element is returned
    public static Object typeCast(RJAXData rJAXData[],int isArray) {
	if(isArray==1) {
	    return rJAXData;
	} else {
	    if(rJAXData==null || rJAXData.length<=0) return null;
	    return rJAXData[0];
	}
    }
}
