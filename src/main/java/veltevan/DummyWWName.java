package veltevan;

/*
 * An entry of the controller's WWN table: a host ID with its alias name.
 */
public class DummyWWName {
  public String wwname;
  public String hostid;

  public DummyWWName(String wwname, String hostid) {
    this.wwname = wwname;
    this.hostid = hostid;
  }
}
