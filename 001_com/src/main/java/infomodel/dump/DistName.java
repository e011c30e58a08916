/*
 * Parses slash-separated distinguished names into interned path elements and hands out one shared
 * instance per name string through a synchronized pool. Class names, element numbers and parent
 * names come from the path elements: the part before the first '-' is the class and the part after
 * it is the number. Equality, hashing and ordering use only the full name string.
 */
package infomodel.dump;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistName implements Comparable<DistName>, Serializable {
  private static final long serialVersionUID = 1967874185214269308L;

  // Cache of created instances, keyed by the distinguished name string
  private static final Map<String, DistName> pool = new HashMap<String, DistName>();
  List<String> path;
  String className;
  String parent;
  String distName;
  boolean relative;

  public static synchronized DistName create(String distname){
    if(pool.containsKey(distname)){
      return pool.get(distname);
    }
    return createNewDistName(distname);
  }

  private static DistName createNewDistName(String distname) {
    DistName newDistName = new DistName(distname);
    pool.put(distname,newDistName);
    return newDistName;
  }

  private DistName(String distname) {
    this.distName=distname;
    // A leading slash marks an absolute name; it stays in distName but is dropped before
    // splitting, so the path has no empty first element.
    if(distname.startsWith("/")) {
      distname = distname.substring(1);
      relative = false;
    } else {
      relative = true;
    }
    this.distName = distName.intern();
    this.path = createPath(distname);
  }

  private List<String> createPath(String distname) {
    String[] chunks = distname.split("/");
    List<String> path = Lists.newArrayList(chunks);

    for(int i = 0; i<path.size(); i++){
      path.set(i, path.get(i).intern());
    }
    return path;
  }

  public String getLastName() {
    return path.get(path.size() - 1);
  }

  public List<String> getPath() {
    return path;
  }

  public String getClassName() {
    if (className == null) {
      // Cached on first call; for "CELL-3" the class is "CELL".
      className = getClassOfMember(path.size() - 1);
    }
    return className;
  }

  public String getParentClassName() {
    return path.size() < 2 ? "" : getClassOfMember(path.size() - 2);
  }

  private String getClassOfMember(int index) {
    if (path.size()<=index) {
      return "";
    }
    String member = path.get(index);
    if (member.contains("-")) {
      member = member.substring(0, member.indexOf('-'));
    }
    return member;
  }

  public DistName getParentDistName() {
    String parent=getParent();
    if (parent == null)
      return null;
    return DistName.create(parent);
  }


  public String getParent(){
    if(parent==null){
      // Joins all elements but the last: "/A-1/B-2" gives "/A-1" and "a/b" gives "a"; with one
      // element the loop never runs and parent stays null.
      for(int i=0;i<path.size()-1;i++){
        if(parent==null){
          if(relative){
            parent="";
          }
          else
            parent="/";
        }else
            parent+="/";

        parent +=path.get(i);
      }
    }

    return parent;
  }


  public String getDistName() {
    return distName;
  }

  public int getDepth() {
    return path.size();
  }

  public String getElementNumber() {
    String lastName = getLastName();
    // With no '-', indexOf yields -1, so the whole last element is returned; "CELL-3" gives "3".
    return lastName.substring(lastName.indexOf('-') + 1, lastName.length());
  }

  public int getNumber(){
    return Integer.parseInt(getElementNumber());
  }

  public boolean isSubChildOf(String parentClassName) {
    // Matches by prefix, not exactly: for "/A-1/B-2", "A" gives true, while "B" gives false
    // because it is the element's own class.
    if (parentClassName.equals(getClassName())) {
      return false;
    }
    for (String p : path) {
      if (p.startsWith(parentClassName)) {
        return true;
      }
    }
    return false;
  }

  public DistName replace(String regex, String replacement) {
    return DistName.create(this.getDistName().replaceFirst(regex, replacement));
  }

  public DistName subDistName(String beginClassName) {
    if (!this.distName.contains(beginClassName)) {
      throw new IllegalArgumentException("There is not class name: " + beginClassName);
    }
    // Greedy .+ keeps the last "/"+class match, so "/A-1/B-2/C-3" with "B" becomes "/B-2/C-3"; if
    // the class opens the name, nothing precedes its slash and the name comes back unchanged.
    return replace(".+(/" + beginClassName + ".*)", "$1");
  }

  @Override
  public int compareTo(DistName distName1) {
    return this.distName.compareTo(distName1.distName);
  }

  @Override
  public int hashCode(){
    return this.distName.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if(o instanceof DistName){
      return this.distName.equals(((DistName)o).distName);
    }
    return false;
  }

  @Override
  public String toString() {
    return distName;
  }

}
