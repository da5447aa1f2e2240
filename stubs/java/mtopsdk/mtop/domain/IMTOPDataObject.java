// Stand-in for the unserved MTOP SDK: only the members this app calls.
package mtopsdk.mtop.domain;

import java.io.Serializable;

/** Marks a request or answer object of an MTOP call; its fields are the call's parameters. */
public interface IMTOPDataObject extends Serializable {
}
