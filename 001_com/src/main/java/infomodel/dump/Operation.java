package infomodel.dump;

/**
 * An operation of a managed object: a Param with its name.
 */
public class Operation extends Param {
  private static final long serialVersionUID = 6091832357016257311L;

  private final String name;

  public Operation(Class type, Object value, String name) {
    super(type, value);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "Operation{" +
            "name=" + name +
            ", " + super.toString() +
            '}';
  }
}
