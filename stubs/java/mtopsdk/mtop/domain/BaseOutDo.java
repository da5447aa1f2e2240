// Stand-in for the unserved MTOP SDK: only the members this app calls.
package mtopsdk.mtop.domain;

/** The answer of an MTOP call: subclasses hold its data. */
public abstract class BaseOutDo implements IMTOPDataObject {
    public abstract Object getData();
}
