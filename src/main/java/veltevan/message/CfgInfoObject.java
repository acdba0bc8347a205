package veltevan.message;

/**
 * The data of one node of the configuration tree: a label, its value and the
 * key (in the settings) of the XML tag the node is saved under.
 */
class CfgInfoObject {
  String label;
  String value;
  String XmlTagKey;

  CfgInfoObject(Object userObject, String label, String value, String xmlTagKey) {
    this.label = label;
    this.value = (value == null) ? "" : value;
    this.XmlTagKey = xmlTagKey;
  }

  CfgInfoObject(Object userObject, String label, String xmlTagKey) {
    this(userObject, label, "", xmlTagKey);
  }

  String getValueString() {
    return value;
  }

  public String toString() {
    if (value.equals("")) {
      return label;
    }
    return label + " " + value;
  }
}
