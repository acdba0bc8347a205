/*
 * Reads a sectioned text definition and keeps the pictures, LED positions, controller positions,
 * grid size and ID map it finds in fields that the getters return later. Each parse call picks an
 * input source: a local file, a classpath resource, or HTTP under the applet codebase. It then
 * skips to the first ':' header and loops section by section, with each handler consuming lines
 * until the next header, whose code becomes the next section. A later parse overwrites only the
 * values its file supplies and appends to the existing LED lists. numOfRow and numOfCol must be
 * parsed before map, and recalCtlrPos must follow a parse so the rotation-0 controller coordinates
 * exist.
 */
package veltevan.view.model;

import jalterix.SAFTE.SAFTECode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import veltevan.MainFrame;

/**
 * Instances are stateful: the getters return whatever the most recent parseCtlrDef or parseJBODDef
 * call left, so one instance reused across files mixes their values.
 */
public class ParseDef {

  /**
   * Path passed to the most recent parse call; null until one runs.
   */
  public String file;

  /**
   * True after parseCtlrDef and false after parseJBODDef; it selects which layout picture
   * getLayout returns.
   */
  boolean enclosure = false;

  /**
   * Supplies desk.codebase for choosing the input source and is handed to every Led created here.
   */
  MainFrame parent;

  /**
   * Maps an Integer section index (0, 1 or 2) to an ArrayList of Led objects; nothing here clears
   * it, so lists grow across parse calls.
   */
  public Hashtable leds;

  /**
   * Rotation per controller slot; parsing only sets slot 1 (modulo 4), and slot 0 keeps the
   * constructor's 0.
   */
  int ctlrRotate[];

  /**
   * Indexed [controller 0 or 1][0 = x, 1 = y][rotation 0..3]; parsing fills rotation 0 and
   * recalCtlrPos derives the other three.
   */
  int conPos[][][];

  /**
   * Grid dimensions from the numOfRow and numOfCol sections; they size idMap, so they must appear
   * in the file before the map section.
   */
  int numOfRow;

  int numOfCol;

  /**
   * Lookup table of numOfRow by numOfCol values read from the map section; null until a map line
   * is parsed.
   */
  int idMap[][];

  int diskDirection;

  String controllerPic;

  String coverPic;

  String layoutPic;

  String JBODlayoutPic;

  /**
   * conPos starts all zero, so getCtlrPos returns zeros for any position the file omits.
   */
  public ParseDef(MainFrame parent) {
    leds = new Hashtable();
    ctlrRotate = new int[2];
    ctlrRotate[0] = ctlrRotate[1] = 0;
    conPos = new int[2][2][4];
    file = null;
    this.parent = parent;
  }

  public String getCoverPic() {
    return coverPic;
  }

  /**
   * Linear search of the section-0 LED list for an exact, case-sensitive name; returns the first
   * match, or null when the name is absent or no section-0 LEDs were parsed.
   */
  public Led getCtlrLed(String name) {
    Led tarLed = null;
    ArrayList myLeds = (ArrayList) leds.get(new Integer(0));
    for (int i = 0; myLeds != null && i < myLeds.size(); i++) {
      if (((Led) myLeds.get(i)).name.equals(name)) {
        tarLed = (Led) myLeds.get(i);
        break;
      }
    }
    return tarLed;
  }

  public String getCtlrPic() {
    return controllerPic;
  }

  /**
   * Returns the stored [axis][rotation] array itself, so edits by the caller change this object's
   * state; ctlrNum outside 0..1 throws ArrayIndexOutOfBoundsException.
   */
  public int[][] getCtlrPos(int ctlrNum) {
    return conPos[ctlrNum];
  }

  public int getCtlrRotate(int slot) {
    return ctlrRotate[slot];
  }

  public int getDiskDirection() {
    return diskDirection;
  }

  /**
   * Only lines whose first character is ':' are headers, and the rest of the line is the section
   * name; for example ':numOfRow' gives 101, and any other line gives -1.
   */
  private int getItemIndex(String line) {
    int rc = -1;
    if (line.startsWith(":")) {
      rc = getItemIndexByName(line.substring(1, line.length()));
    }
    return rc;
  }

  /**
   * Fixed names map to codes 100 to 103 and 200, compared case-insensitively after trimming, so ':
   * Map ' gives 200.
   */
  private int getItemIndexByName(String name) {
    String item = name.trim();
    int itemIndex = -1;
    if (item.equalsIgnoreCase("layout")) {
      itemIndex = 100;
    } else if (item.equalsIgnoreCase("numOfRow")) {
      itemIndex = 101;
    } else if (item.equalsIgnoreCase("numOfCol")) {
      itemIndex = 102;
    } else if (item.equalsIgnoreCase("diskDirection")) {
      itemIndex = 103;
    } else if (item.equalsIgnoreCase("map")) {
      itemIndex = 200;
    } else {
      // Other names resolve to their position in SAFTECode.SAFTESTRING. The first entry that
      // begins with the upper-cased name wins, so a prefix is enough. Only positions 0 to 2 have
      // handlers in the parse loops; any other match reaches their default branch.
      for (int i = 0; i < SAFTECode.SAFTESTRING.length; i++) {
        if (SAFTECode.SAFTESTRING[i].startsWith(item.toUpperCase())) {
          itemIndex = i;
          break;
        }
      }
    }
    return itemIndex;
  }

  /**
   * The choice depends on which parse method ran last, not on which file actually defined a
   * layout.
   */
  public String getLayout() {
    if (enclosure) {
      return layoutPic;
    } else {
      return JBODlayoutPic;
    }
  }

  /**
   * Returns null when no LED line was parsed for that section; otherwise it returns the stored
   * list itself, not a copy.
   */
  public ArrayList getLed(int type) {
    return (ArrayList) leds.get(new Integer(type));
  }

  public int[][] getMap() {
    return idMap;
  }

  public int getNumOfCol() {
    return numOfCol;
  }

  public int getNumOfRow() {
    return numOfRow;
  }

  /**
   * Expects 'name (x, y) size color' after the led keyword. Each field is read only if all earlier
   * ones matched. On the first mismatch it stops, and the remaining fields keep whatever the Led
   * constructor set. The mismatching token is already consumed, so the caller's token loop resumes
   * after it.
   */
  private Led parseConLed(StreamTokenizer tokens) throws IOException {
    int type;
    Led led = new Led(parent, 0);
    if ((type = tokens.nextToken()) == StreamTokenizer.TT_WORD) {
      led.name = tokens.sval.trim();
      if ((type = tokens.nextToken()) == '(') {
        if ((type = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
          led.x = (int) tokens.nval;
          if ((type = tokens.nextToken()) == ',') {
            if ((type = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
              led.y = (int) tokens.nval;
              if ((type = tokens.nextToken()) == ')') {
                if ((type = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
                  led.SIZE = (int) tokens.nval;
                  if ((type = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
                    led.color = (int) tokens.nval;
                  }
                }
              }
            }
          }
        }
      }
    }
    return led;

  }

  /**
   * Loads an enclosure-style definition into the shared fields. Within LED sections the keywords
   * name, cover, redundantRotate, posN and led are recognised anywhere on a line, with quoted
   * string values. An IOException is printed and ends parsing, and every field set before it is
   * kept.
   */
  public void parseCtlrDef(String file) {
    this.file = file;
    enclosure = true;
    BufferedReader in = null;
    try {
      // An empty codebase selects local loading: a path naming a real file is read from disk;
      // otherwise it is looked up as a classpath resource relative to this class's package, or
      // from the root if it starts with '/'.
      if (parent.desk.codebase.equals("")) { // AP Mode
        if (new File(file).isFile()) { // Outside jar file
          in = new BufferedReader(new FileReader(new File(file)));
        } else { // inside jar file
          in = new BufferedReader(new InputStreamReader(ParseDef.class.getResource(file).openStream()));
        }
      } else { // Applet Mode
        try {
          in = new BufferedReader(new InputStreamReader(new URL("http",
              parent.desk.codebase.toLowerCase().replaceAll("http:", "").replaceAll("/", ""), "/" + file).openStream()));
        } catch (Exception ex) {
          in = new BufferedReader(new InputStreamReader(ParseDef.class.getResource(file).openStream()));
        }
      }
      String line;
      StreamTokenizer tokens;
      int type;
      // itemIndex is the section being read; inItem receives the header that ends it and becomes
      // the next itemIndex.
      int itemIndex = -1, inItem = -1;
      // skip to first item
      while ((line = in.readLine()) != null) {
        // Lines before the first header are ignored; a file with no header leaves itemIndex at -1,
        // and nothing is parsed.
        if ((itemIndex = getItemIndex(line)) != -1) {
          break;
        }
      }
      // Each case reads until the next header or end of input; at end of input line is null, which
      // ends this loop even if inItem still holds an earlier value.
      while (itemIndex != -1 && line != null) {
        switch (itemIndex) {
        case 0:
        case 1:
        case 2:
          // Sections 0, 1 and 2 share this handler; itemIndex keeps the section number, so LEDs
          // are filed and built per section.
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) {
              break;
            }
            // Blank lines and lines starting with '//' are skipped. Every other line is tokenized
            // on its own, so a keyword and its value must sit on the same line.
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            // Makes a double-quoted run a single token whose ttype is '"' and whose text is in
            // sval, which is what the name, cover and redundantRotate checks test for.
            tokens.quoteChar('"');
            while (tokens.nextToken() != StreamTokenizer.TT_EOF) {
              // Numbers and punctuation between keywords are skipped, so unknown words and stray
              // tokens are ignored rather than reported.
              if (tokens.ttype != StreamTokenizer.TT_WORD) {
                continue;
              }
              if (tokens.sval.trim().equalsIgnoreCase("name")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                controllerPic = tokens.sval;
              } else if (tokens.sval.trim().equalsIgnoreCase("redundantRotate")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                try {
                  // A non-numeric value is silently ignored; a value of '5' stores 1 after the
                  // modulo.
                  ctlrRotate[1] = Integer.parseInt(tokens.sval) % 4;
                } catch (Exception ex1) {
                }
              } else if (tokens.sval.trim().equalsIgnoreCase("cover")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                coverPic = tokens.sval;
              } else if (tokens.sval.trim().startsWith("pos") || tokens.sval.trim().startsWith("POS")) {
                int con;
                if (tokens.sval.trim().equalsIgnoreCase("pos0")) {
                  con = 0;
                } else {
                  con = 1;
                }
                if ((type = tokens.nextToken()) != '(')
                  continue;
                if ((type = tokens.nextToken()) != StreamTokenizer.TT_NUMBER)
                  continue;
                // From '(x, y)', x goes to [con][0][0] and y to [con][1][0], the rotation-0 slots.
                // A malformed pair stops at the first bad token and keeps any value already
                // stored.
                conPos[con][0][0] = (int) tokens.nval;
                if ((type = tokens.nextToken()) != ',')
                  continue;
                if ((type = tokens.nextToken()) != StreamTokenizer.TT_NUMBER)
                  continue;
                conPos[con][1][0] = (int) tokens.nval;
                if ((type = tokens.nextToken()) != ')')
                  continue;
              } else if (tokens.sval.trim().equalsIgnoreCase("led")) {
                // The list is fetched or created and then put back under the section number, so
                // LEDs from repeated led lines and repeated parses accumulate in file order.
                ArrayList myLeds = (ArrayList) leds.get(new Integer(itemIndex));
                if (myLeds == null) {
                  myLeds = new ArrayList();
                }
                // Section-0 LEDs read a name and an explicit color; sections 1 and 2 use the
                // unnamed device form.
                if (itemIndex == 0)
                  myLeds.add(parseConLed(tokens));
                else
                  myLeds.add(parseDevLed(tokens, itemIndex));
                leds.put(new Integer(itemIndex), myLeds);
              }
            }
          }
          // Moves on to the section whose header ended the inner loop.
          itemIndex = inItem;
          break;
        case 100:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) { // New item start
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            tokens.quoteChar('"');
            while (tokens.nextToken() != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_WORD) {
                continue;
              }
              if (tokens.sval.trim().equalsIgnoreCase("name")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                // The last name line wins; getLayout returns this picture only while enclosure is
                // true.
                layoutPic = tokens.sval;
              }
            }
          }
          itemIndex = inItem;
          break;
        case 101:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) {
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            // Only the first token of each line is examined. The last numeric line in the section
            // sets the value, and non-numeric lines leave it unchanged.
            if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                continue;
              }
              numOfRow = (int) tokens.nval;
            }
          }
          itemIndex = inItem;
          break;
        case 102:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) { // New item start
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                continue;
              }
              numOfCol = (int) tokens.nval;
            }
          }
          itemIndex = inItem;
          break;
        case 103:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) {
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                continue;
              }
              diskDirection = (int) tokens.nval;
            }
          }
          itemIndex = inItem;
          break;
        case 200:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) { // New item start
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            // Reading map to table lookup
            idMap = new int[numOfRow][numOfCol];
            // Each non-comment line here starts a block of numOfRow consecutive lines, with the
            // current line as the first row. A fresh idMap is allocated for each block, so a later
            // block replaces an earlier one. Rows after the first are read raw, with no header,
            // blank or comment checks. For example, with 2 rows and 3 columns, '1 2 3' then '4 5
            // 6' gives {{1,2,3},{4,5,6}}.
            for (int i = 0; i < numOfRow; i++) {
              tokens = new StreamTokenizer(new StringReader(line));
              for (int j = 0; j < numOfCol; j++) {
                if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
                  // A non-numeric token still uses up its column and leaves that cell 0. Too few
                  // tokens leave the trailing cells 0, and extra tokens are ignored.
                  if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                    continue;
                  }
                  idMap[i][j] = (int) tokens.nval;
                }
              }
              // Not reading after the last row lets the outer loop fetch the next line itself, so
              // no line is skipped.
              if (i < numOfRow - 1)
                line = in.readLine();
            }
          }
          itemIndex = inItem;
          break;
        // Any other section code, such as a SAFTESTRING match past index 2, abandons the rest of
        // the file; values parsed earlier stay set.
        default:
          System.err.println("parseCtlrDef::Parsing error (" + itemIndex + ")");
          return;
        }
      }
    } catch (IOException e) {
      // Errors are printed, not rethrown, so callers cannot tell a partial parse from a complete
      // one.
      e.printStackTrace();
    }
  }

  /**
   * Expects '(x, y) size' after the led keyword. color becomes 1 only once size is read; otherwise
   * it keeps the constructor's value. The Led is created with the section number as its type, and
   * like parseConLed it stops at, and consumes, the first mismatching token.
   */
  private Led parseDevLed(StreamTokenizer tokens, int type) throws IOException {
    int tt = 0;
    Led led = new Led(parent, type);
    if ((tt = tokens.nextToken()) == '(') {
      if ((tt = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
        led.x = (int) tokens.nval;
        if ((tt = tokens.nextToken()) == ',') {
          if ((tt = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
            led.y = (int) tokens.nval;
            if ((tt = tokens.nextToken()) == ')') {
              if ((tt = tokens.nextToken()) == StreamTokenizer.TT_NUMBER) {
                led.SIZE = (int) tokens.nval;
                led.color = 1;
              }
            }
          }
        }
      }
    }
    return led;
  }

  /**
   * Uses the same section grammar and source selection as parseCtlrDef, with three differences.
   * enclosure becomes false, every LED section including 0 uses parseDevLed so no LED name is
   * read, and the layout picture goes to JBODlayoutPic. Because the fields are shared, values
   * absent from the JBOD file, such as controllerPic or conPos, keep what an earlier parse set.
   */
  public void parseJBODDef(String file) {
    enclosure = false;
    this.file = file;
    BufferedReader in = null;
    try {
      if (parent.desk.codebase.equals("")) { // AP Mode
        if (new File(file).isFile()) { // Outside jar file
          in = new BufferedReader(new FileReader(new File(file)));
        } else { // inside jar file
          in = new BufferedReader(new InputStreamReader(ParseDef.class.getResource(file).openStream()));
        }
      } else { // Applet Mode
        try {
          in = new BufferedReader(new InputStreamReader(new URL("http",
              parent.desk.codebase.toLowerCase().replaceAll("http:", "").replaceAll("/", ""), "/" + file)
                  .openStream()));
        } catch (Exception ex) {
          in = new BufferedReader(new InputStreamReader(ParseDef.class.getResource(file).openStream()));
        }
      }
      String line;
      StreamTokenizer tokens;
      int type;
      int itemIndex = -1, inItem = -1;
      // skip to first item
      while ((line = in.readLine()) != null) {
        if ((itemIndex = getItemIndex(line)) != -1) {
          break;
        }
      }
      while (itemIndex != -1 && line != null) {
        switch (itemIndex) {
        case 0:
        case 1:
        case 2:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) {
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            tokens.quoteChar('"');
            while (tokens.nextToken() != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_WORD) {
                continue;
              }
              if (tokens.sval.trim().equalsIgnoreCase("name")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;

                controllerPic = tokens.sval;
              } else if (tokens.sval.trim().equalsIgnoreCase("cover")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                coverPic = tokens.sval;
              } else if (tokens.sval.trim().equalsIgnoreCase("redundantRotate")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                try {
                  ctlrRotate[1] = Integer.parseInt(tokens.sval) % 4;
                } catch (Exception ex1) {
                }
              } else if (tokens.sval.trim().startsWith("pos") || tokens.sval.trim().startsWith("POS")) {
                int con;
                if (tokens.sval.trim().equalsIgnoreCase("pos0")) {
                  con = 0;
                } else {
                  con = 1;
                }
                if ((type = tokens.nextToken()) != '(')
                  continue;
                if ((type = tokens.nextToken()) != StreamTokenizer.TT_NUMBER)
                  continue;
                conPos[con][0][0] = (int) tokens.nval;
                if ((type = tokens.nextToken()) != ',')
                  continue;
                if ((type = tokens.nextToken()) != StreamTokenizer.TT_NUMBER)
                  continue;
                conPos[con][1][0] = (int) tokens.nval;
                if ((type = tokens.nextToken()) != ')')
                  continue;
              } else if (tokens.sval.trim().equalsIgnoreCase("led")) {
                ArrayList myLeds = (ArrayList) leds.get(new Integer(itemIndex));
                if (myLeds == null) {
                  myLeds = new ArrayList();
                }
                // Section-0 LEDs here are built by parseDevLed, so unlike in parseCtlrDef no name
                // is read for them.
                myLeds.add(parseDevLed(tokens, itemIndex));
                leds.put(new Integer(itemIndex), myLeds);
              }
            }
          }
          itemIndex = inItem;
          break;
        case 100:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) { // New item start
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            tokens.quoteChar('"');
            while (tokens.nextToken() != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_WORD) {
                continue;
              }
              if (tokens.sval.trim().equalsIgnoreCase("name")) {
                if ((type = tokens.nextToken()) != '"')
                  continue;
                // getLayout returns this only while enclosure is false, that is, after
                // parseJBODDef.
                JBODlayoutPic = tokens.sval;
              }
            }
          }
          itemIndex = inItem;
          break;
        case 101:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) {
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                continue;
              }
              numOfRow = (int) tokens.nval;
            }
          }
          itemIndex = inItem;
          break;
        case 102:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) { // New item start
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                continue;
              }
              numOfCol = (int) tokens.nval;
            }
          }
          itemIndex = inItem;
          break;
        case 103:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) {
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            tokens = new StreamTokenizer(new StringReader(line));
            if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
              if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                continue;
              }
              diskDirection = (int) tokens.nval;
            }
          }
          itemIndex = inItem;
          break;
        case 200:
          while ((line = in.readLine()) != null) {
            if ((inItem = getItemIndex(line)) != -1) { // New item start
              break;
            }
            if (line.length() == 0 || line.startsWith("//")) {
              continue;
            }
            // Reading map to table lookup
            idMap = new int[numOfRow][numOfCol];
            // The block rule is the same as in parseCtlrDef: if numOfRow is still 0, idMap is
            // empty and only this one line is consumed.
            for (int i = 0; i < numOfRow; i++) {
              tokens = new StreamTokenizer(new StringReader(line));
              for (int j = 0; j < numOfCol; j++) {
                if ((type = tokens.nextToken()) != StreamTokenizer.TT_EOF) {
                  if (tokens.ttype != StreamTokenizer.TT_NUMBER) {
                    continue;
                  }
                  idMap[i][j] = (int) tokens.nval;
                }
              }
              if (i < numOfRow - 1)
                line = in.readLine();
            }
          }
          itemIndex = inItem;
          break;
        // Unknown section codes end parsing here too, keeping everything parsed so far.
        default:
          System.err.println("parseJBODDef::Parsing error (" + itemIndex + ")");
          return;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Derives rotations 1 to 3 of controller i from its rotation-0 coordinates, so it must run after
   * parsing; i must be 0 or 1.
   */
  public void recalCtlrPos(int i, int ew, int eh, int cw, int ch) {
    // 0,1 => pos0, pos1
    // 0,1 => x, y
    // 0,1,2,3 => 0 deg, 90 deg, 180 deg, 270 deg
    conPos[i][0][1] = conPos[i][1][0];
    // With x0=10, y0=20, ew=100, eh=50, cw=30 and ch=10, ew-x0-cw is 60 and eh-y0-ch is 20. So
    // rotation 1 is (20, 60), rotation 2 is (60, 20) and rotation 3 is (20, 10).
    conPos[i][1][1] = ew - conPos[i][0][0] - cw;
    conPos[i][0][2] = ew - conPos[i][0][0] - cw;
    conPos[i][1][2] = eh - conPos[i][1][0] - ch;
    conPos[i][0][3] = eh - conPos[i][1][0] - ch;
    conPos[i][1][3] = conPos[i][0][0];
  }
}
