package halc.com;

/**
 * Marks a component that a page creates with Server.CreateObject.
 */
public interface IASPCom {
}
