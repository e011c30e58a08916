package infomodel.dump;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One managed object: its parameters and operations by name. In IM-jar mode protobufRepresentation
 * holds the decoded generated message; it is transient so that IMS files load without IM-jar classes.
 */
public class DumpObject implements Serializable {
  private static final long serialVersionUID = 2954601234581713425L;

  public Map<String, Param> parameters = new HashMap<String, Param>();

  public Map<String, Operation> operations = new HashMap<String, Operation>();

  public transient Object protobufRepresentation;

  public DumpObject() {
  }

  @Override
  public String toString() {
    return "DumpObject{" +
            "parameters=" + parameters +
            ", operations=" + operations +
            '}';
  }
}
