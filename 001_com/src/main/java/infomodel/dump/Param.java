package infomodel.dump;

import java.io.Serializable;

/**
 * A typed value of a managed object: String, boxed number, Boolean, EnumValue, a nested DumpObject
 * or an ArrayList of Params. An absent optional value has a null value.
 */
public class Param implements Serializable {
  private static final long serialVersionUID = -2174521349845128815L;

  private Class type;
  private Object value;

  public Param(Class type, Object value) {
    this.type = type;
    this.value = value;
  }

  public Class getType() {
    return type;
  }

  public void setType(Class type) {
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return "Param{" +
            "type=" + (type == null ? null : type.getSimpleName()) +
            ", value=" + value +
            '}';
  }
}
