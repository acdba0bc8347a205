package jalterix.data;

/**
 * The parsed definition file of one kind of EIObject: the keys with their
 * offset, length and set index, shared by all objects of that kind.
 */
class EIObjectDef {
    String[] keys;
    int[][] values;

    EIObjectDef(String[] keys, int[][] values) {
        this.keys = keys;
        this.values = values;
    }
}
