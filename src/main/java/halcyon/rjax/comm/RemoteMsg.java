/*
 * Serializable integer message id; on id 30 the RMI client drops its session.
 */
package halcyon.rjax.comm;

import java.io.Serializable;

public class RemoteMsg implements Serializable {
    int msgId;
    static final long serialVersionUID=-718592463360060460L;

    public RemoteMsg(int id) {
	msgId=id;
    }

    public int getId() {
	return msgId;
    }
}
