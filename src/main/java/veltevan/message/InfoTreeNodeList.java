/*
 * Builds a Swing tree of the controller's configuration from the device, writes that tree out as
 * indented text or as XML, and reads such an XML file back to push its settings to the controller.
 * The constructor adds the fixed category nodes under the caller's root, and initTreeData then
 * fills them, either from the device through the set...NodeData builders or with sample values in
 * dummy mode. Export turns each node's XmlTagKey into a tag name through mainFrame.getSets, and
 * import looks tags up through the same keys, so both directions use the same names. On import,
 * most parsers fill the shared SetPageData one field at a time and send it with
 * device.setPageData; channel, LUN, network and password changes go through their own calls.
 */
package veltevan.message;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.channel.ChannelComparator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps every category node in a field so that each builder can empty and refill its own branch
 * without touching the others. The root passed in belongs to the caller; this class only adds
 * children to it.
 */
public class InfoTreeNodeList{

  /**
   * Target of page reads (getPage31, getPage41, getPage61, getPage62), page writes and password
   * and network calls. The constructor takes it from parent.device.realDevice, while channel,
   * logical drive, WWN and parameter collections are read from mainFrame.device instead, so the
   * two references name different objects.
   */
  Device device;
  /**
   * Copied from the parent in the constructor and used by initTreeData to choose sample data over
   * device data. readXmlAndSetting tests mainFrame.dummyMode directly rather than this copy.
   */
  boolean dummyMode = true;
  MainFrame mainFrame;
  /**
   * Category nodes are created once by setNodeData. The order in which they are added to the root
   * sets the order of sections in both text and XML exports.
   */
  DefaultMutableTreeNode SysInfoNode;
  DefaultMutableTreeNode ctlrSettingNode;
  DefaultMutableTreeNode ldSettingNode;
  DefaultMutableTreeNode lvSettingNode;
  DefaultMutableTreeNode chSettingNode;
  DefaultMutableTreeNode lunSettingNode;
  DefaultMutableTreeNode redundantSettingNode;
  DefaultMutableTreeNode communicationSettingNode;
  DefaultMutableTreeNode rootNode;
  DefaultMutableTreeNode drvSideParamNode;
  DefaultMutableTreeNode hostSideParamNode;
  DefaultMutableTreeNode diskArrayParamNode;
  DefaultMutableTreeNode cacheParamNode;
  /**
   * Created only when the device reports at least one fibre channel in lstmodfibreChannelList,
   * otherwise left null. setWWNnameTreeNodeData returns early under the same test before touching
   * it.
   */
  DefaultMutableTreeNode wwnAliasSettingNode;

  /**
   * Scratch reference reused by every builder. It is reassigned just before each node is created,
   * so after a builder returns it holds whatever object was built last.
   */
  CfgInfoObject cfgObj;


  /**
   * Only the empty category skeleton exists after construction. A caller fills it with
   * initTreeData (or the individual set...NodeData methods) before exporting; until then
   * outputAsByteArray_Text and outputAsByteArray_XML write only category entries.
   */
  public InfoTreeNodeList(MainFrame parent, DefaultMutableTreeNode root) {
    mainFrame = parent;
    device = parent.device.realDevice;
    dummyMode = parent.dummyMode;
    rootNode = root;
    setNodeData();
  }

  /**
   * Runs the section parsers in a fixed order and returns a status message. A parser that returns
   * nonzero stops the chain, and its message names that section. getElementsByTagName searches
   * every descendant of the root, so a section is found at any depth, and two sections with the
   * same tag are both processed in document order. Tag names come from mainFrame.getSets with the
   * same keys the export stores in CfgInfoObject.XmlTagKey.
   */
  private String XMLparserTree(Element root){
     String strRet = "Read parameters from XML file success.";
     if (hostParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_HostSide_Setting"))) != 0){ strRet = "Set Host Side Parameters failed !"; return strRet;}
     if (drvParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_DriveSide_Setting"))) != 0){ strRet = "Set Drive Side Parameters failed !"; return strRet;}
     if (dskArrayParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_DiskArray_Setting"))) != 0){ strRet ="Set Disk Array Parameters failed !"; return strRet;}
     if (cacheParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_CacheParam_Setting"))) != 0){ strRet = "Set Cache Parameters failed !"; return strRet;}
     if (netSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Communication_Lan"))) != 0){ strRet ="Set Network failed !"; return strRet;}
     if (channelSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Channel_Setting"))) != 0){ strRet = "Set Channel Settings failed !"; return strRet;}
     if (ctrlSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Controller_Setting")))  != 0){ strRet ="Set Controller setting failed !"; return strRet;}
     // LUN mapping is parsed last, after the channel section has been applied. The system
     // information, logical drive, logical volume and WWN sections written by export have no
     // parser here, so on import they are read by nothing.
     if (lunSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Host_Lun_Setting"))) != 0){ strRet = "Set Host LUN settings failed !"; return strRet;}
     return strRet;
  }
  /**
   * Applies the cache section: write policy, I/O optimisation and cache sync period, all on page
   * 3,1 in data block 1. The bits used for each setting match those that setCacheParameterNodeData
   * tests when it builds the tree, so an exported file reads back to the same settings.
   */
  private int cacheParamParser(NodeList nodes){
     int retCode = 0;
     Node root, child;
     boolean isChanged = false;
     // One SetPageData object is shared with the other page parsers and with
     // mainFrame.device.ctlrParameter. Every setting clears it and sets the page number again
     // before adding its block, so whatever it held from an earlier call is never sent.
     SetPageData page = mainFrame.device.ctlrParameter.setPageData;
     for (int i = 0; i < nodes.getLength(); i++){
        root = (Node)nodes.item(i);
        for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
          // Type 1 is the DOM ELEMENT_NODE constant. The whitespace text nodes between elements,
          // and comment nodes, fall through this test and are skipped.
          if (child.getNodeType() == 1 ){
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_CacheParam_WritePolicy"))){
               // Clearing and setting the page number comes before adding the block. Without this,
               // the block from the previous setting would go out with this one in a single
               // setPageData call.
               page.clearPageData();
               page.setPageNumber(3,1);
               isChanged = false;
               // An element with no content at all is treated as Disabled and writes 0 under bit
               // 1.
               if (child.getFirstChild() == null) {
                   page.addDataBlock(1, 1, 0);
                   isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  // If the text node has a null value, the method falls back to the localized
                  // Disabled text, so the comparison below picks the Disabled branch.
                  String wBack= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(wBack) ) {
                     page.addDataBlock(1, 1, 0);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(wBack) ) {
                     // Enabled places 1 in bit 1. setCacheParameterNodeData shows that bit as
                     // Enabled through mode & 1, so an exported value reads back unchanged.
                     page.addDataBlock(1, 1, 1);
                     isChanged = true;
                  }
               }
               // The block is sent only when a recognised value produced one. Text that matches
               // neither property leaves isChanged false and writes nothing. EIException and
               // AgentException are printed, and parsing continues with the next element.
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_CacheParam_OptimizeOption"))){
               page.clearPageData();
               page.setPageNumber(3,1);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  // Optimisation uses mask 0x100: random I/O writes 0 and sequential I/O writes
                  // 0x100. This is the bit that setCacheParameterNodeData reads to choose between
                  // the two labels.
                  page.addDataBlock(1, 0x100, 0);
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String random= (fChild.getNodeValue() == null)?mainFrame.getProperty("CtlrParaPaneRandomIo"):fChild.getNodeValue();
                  if ( mainFrame.getProperty("CtlrParaPaneRandomIo").equalsIgnoreCase(random) ) {
                     page.addDataBlock(1, 0x100, 0);
                     isChanged = true;
                  }
                  else if ( mainFrame.getProperty("CtlrParaPaneSeqIo").equalsIgnoreCase(random) ) {
                     page.addDataBlock(1, 0x100, 0x100);
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_CacheParam_CacheSyncPeriod"))){
               ValidValueList valueList = null;
               page.clearPageData();
               page.setPageNumber(3,1);
               isChanged = false;
               // The valid-value list for this field supplies the default index, the base index
               // and the array of period values that the text is matched against. Any exception
               // from the lookup is swallowed.
               try { valueList = device.getPageDataValueList(3,1,0x10000001);}
                   catch (Exception ex){}
               if (child.getFirstChild() == null) {
                  // The sync period sits in bits 16 to 18 (mask 0x70000), so an index is shifted
                  // left by 16 before it is stored. An empty element stores the list's default
                  // index there.
                  page.addDataBlock(1, 0x70000, (valueList.getDefaultIndex() << 16));
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String sync= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  int[] value = valueList.getValueList();
                  if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(sync) ) {
                     page.addDataBlock(1, 0x70000, valueList.getDefaultIndex());
                     isChanged = true; }
                  else {
                    // Continuous is not a number in the file. It is matched to the list entry
                    // whose value is 0, and that entry's position plus the base index becomes the
                    // field value.
                    if (mainFrame.getProperty("CtlrParaPaneContinuous").equalsIgnoreCase(sync)) {
                      for (int index=0; index < value.length; index++) {
                         if (value[index] == 0) {
                             // Worked case: if the base index is 1 and value 30 sits at array
                             // position 1, the stored value is (1+1) << 16 = 0x20000.
                             // setCacheParameterNodeData reads that back as (0x20000 & 0x70000) >>
                             // 16 = 2 and shows 30.
                             page.addDataBlock(1, 0x70000, (valueList.getBaseIndex()+index) << 16); isChanged = true;
                             break;  }
                      } }
                    else {
                      for (int index=0; index < value.length; index++) {
                         // Numeric periods are compared as decimal strings, so the text must match
                         // Integer.toString of the entry exactly. For example, "300" matches an
                         // entry of 300, but "300.0" or " 300" do not, and then nothing is sent.
                         if ( Integer.toString(value[index]).equalsIgnoreCase(sync) ) {
                            page.addDataBlock(1, 0x70000, (valueList.getBaseIndex()+index) << 16); isChanged = true;
                            break;
                      } }
                    }
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
          }
        }
     }
     return retCode;
  }

  /**
   * Applies the channel section. Each physical-number element is matched to a channel object; its
   * ID, type, mode, termination, parity and transfer clock children are read; and the values that
   * differ from the channel's current ones are set on it. Unlike the page parsers, this one
   * changes DummyChannel objects directly.
   */
  private int channelSettingParser(NodeList nodes){
     int retCode = 0;
     Node root, child= null, fChild;
     int chPhyNo = -1;
     int chMode = -1;
     int chType = -1;
     int chTermination = -1;
     int chParity = -1;
     int txPeriod = -1;
     int txWidth = -1;
     int pid_count = 0;
     int sid_count = 0;
     DummyChannel ch = null;
     for (int i = 0; i < nodes.getLength(); i++){
        root = (Node)nodes.item(i);
        // These values are reset once per section root, not once per channel element. If a later
        // channel element in the same section lacks a tag, it keeps the value read for the
        // previous channel; only ch is cleared again when each physical-number element starts.
        chPhyNo = -1;
        chMode = -1;
        chType = -1;
        chTermination = -1;
        chParity = -1;
        txPeriod = -1;
        txWidth = -1;
        ch = null;
        for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
         if (child.getNodeType() == 1) {
           // A fresh pair of ID rows is made for every element child. Row 0 holds primary IDs and
           // row 1 holds secondary IDs. A row stays null when its tag is missing, empty or
           // contains N/A, and it is passed to setScsiId as it is.
           int[][] idList = new int[2][];
           pid_count = sid_count = 0;
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_PhyNumber"))){
               // The first attribute is the attrib that outputAsByteArray writes from the node's
               // value, which for this tag is the physical channel number. Text that is not a
               // number makes Integer.parseInt throw NumberFormatException, which is not caught in
               // this method.
               fChild = (Node)child.getAttributes().item(0);
               if (fChild.getNodeValue() == null) { continue; }
               chPhyNo = Integer.parseInt(fChild.getNodeValue());
               ch = null;
               // Host channels are searched first, then DCs, RCs and DRCs. The first channel whose
               // physical number matches is used. If no map has it, ch stays null and nothing is
               // applied for this element.
               Iterator iter = mainFrame.device.HCs.values().iterator();
               while( iter.hasNext() && ch == null ) {
                 DummyChannel tmp = (DummyChannel)iter.next();
                 if (tmp.getChannelPhysicalNum() == chPhyNo) {
                   ch = tmp;
                   break;
                 }
               }
               if (ch == null) {
                 iter = mainFrame.device.DCs.values().iterator();
                 while( iter.hasNext() && ch == null ) {
                   DummyChannel tmp = (DummyChannel)iter.next();
                   if (tmp.getChannelPhysicalNum() == chPhyNo) {
                     ch = tmp;
                     break;
                 } }
               }
               if (ch == null) {
                 iter = mainFrame.device.RCs.values().iterator();
                 while( iter.hasNext() && ch == null ) {
                   DummyChannel tmp = (DummyChannel)iter.next();
                   if (tmp.getChannelPhysicalNum() == chPhyNo) {
                     ch = tmp;
                     break;
                 } }
               }
               if (ch == null) {
                 iter = mainFrame.device.DRCs.values().iterator();
                 while( iter.hasNext() && ch == null ) {
                   DummyChannel tmp = (DummyChannel)iter.next();
                   if (tmp.getChannelPhysicalNum() == chPhyNo) {
                     ch = tmp;
                     break;
                 } }
               }
               if (child.getFirstChild() != null ) {
                  // The ID child is written by export only for channels whose canChangeId() is
                  // true, so for other channels this scan finds nothing and both ID rows stay
                  // null.
                  for(fChild = child.getFirstChild(); fChild != null && !fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_ID")); fChild=fChild.getNextSibling()) {}
                  if (fChild != null && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_ID"))) {
                    for(fChild = fChild.getFirstChild(); fChild != null && !fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_PID")); fChild=fChild.getNextSibling()) {}
                    if (fChild != null && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_PID")) &&
                        fChild.getFirstChild() != null &&
                        fChild.getFirstChild().getNodeType() == Node.TEXT_NODE &&
                        fChild.getFirstChild().getNodeValue() != null && fChild.getFirstChild().getNodeValue().indexOf("N/A") < 0) {
                       // StringTokenizer treats both comma and space as delimiters. So "0, 1"
                       // gives the tokens "0" and "1", and the row length comes from countTokens
                       // before the loop fills it.
                       StringTokenizer token = new StringTokenizer(fChild.getFirstChild().getNodeValue(), ", ");
                       idList[0] = new int[token.countTokens()];
                       while (token.hasMoreTokens()) {
                          idList[0][pid_count++] = Integer.parseInt(token.nextToken());
                    }  }
                    // The SID search starts from the sibling after the PID element, so a SID
                    // placed before its PID is not found. If no PID was found, the cursor is null
                    // and the SID search is skipped.
                    for(fChild = (fChild == null) ? null : fChild.getNextSibling(); fChild != null && !fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_SID")); fChild=fChild.getNextSibling()) {}
                    if (fChild != null && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_SID")) &&
                        fChild.getFirstChild() != null &&
                        fChild.getFirstChild().getNodeType() == Node.TEXT_NODE &&
                        fChild.getFirstChild().getNodeValue() != null && fChild.getFirstChild().getNodeValue().indexOf("N/A") < 0) {
                       StringTokenizer token = new StringTokenizer(fChild.getFirstChild().getNodeValue(), ", ");
                       idList[1] = new int[token.countTokens()];
                       while (token.hasMoreTokens()) {
                          idList[1][sid_count++] = Integer.parseInt(token.nextToken());
                  } } } }
               // The searches below reuse child as their cursor through this channel's children.
               // The channel element is saved here and restored at the end, so that the outer
               // loop's getNextSibling continues from the channel element and not from inside it.
               Node chNode = child;
               for(child = child.getFirstChild(); child != null && !child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Type")); child=child.getNextSibling()) {}
               if (child != null && child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Type")) && child.getFirstChild() != null ) {
                  if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    fChild = child.getFirstChild();
                    if (fChild.getNodeValue() != null) {
                      // The type text maps to a numeric code: SCSI 0, FIBRE 2, PATA 3, SATA 4, LAN
                      // 17. Any other text leaves chType at its earlier value, which can also turn
                      // off the termination and parity block below.
                      if (fChild.getNodeValue().equalsIgnoreCase("SCSI")) { chType = 0; }
                      else if (fChild.getNodeValue().equalsIgnoreCase("FIBRE")) { chType = 2; }
                      else if (fChild.getNodeValue().equalsIgnoreCase("LAN")) { chType = 17; }
                      else if (fChild.getNodeValue().equalsIgnoreCase("PATA")) { chType = 3; }
                      else if (fChild.getNodeValue().equalsIgnoreCase("SATA")) { chType = 4; }
                    }
                  }
               }
               // Each search starts just after the previous match, so the tags have to appear in
               // export order: Type, Mode, then Termination and Parity, then TxClock. When an
               // earlier tag is missing, the cursor becomes null and every later search finds
               // nothing.
               for(child = (child == null) ? null : child.getNextSibling(); child != null && !child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Mode")); child=child.getNextSibling()) {}
               if (child != null && child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Mode")) &&
                   child.getFirstChild() != null) {
                  if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    fChild = child.getFirstChild();
                    if (fChild.getNodeValue() != null) {
                      // Mode text is compared with the localized ChannelModeHost and
                      // ChannelModeDrive properties: host gives 1 and drive gives 0. These are the
                      // same codes that export and lunParser test, where mode 1 marks a host
                      // channel.
                      if (mainFrame.getProperty("ChannelModeHost").equalsIgnoreCase(fChild.getNodeValue())) { chMode = 1; }
                      else if (mainFrame.getProperty("ChannelModeDrive").equalsIgnoreCase(fChild.getNodeValue())) { chMode = 0; }
                    }
                  }
               }
               // Termination and parity are read only when the file gives type SCSI (0). This
               // mirrors export, which writes those two nodes only for type 0 channels.
               if (chType == 0) {
                 for(child = (child == null) ? null : child.getNextSibling(); (child != null) && !child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Termination")); child=child.getNextSibling()) {}
                 if (child != null && child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Termination")) && child.getFirstChild() != null) {
                    if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                      fChild = child.getFirstChild();
                      if (fChild.getNodeValue() != null) {
                        if (mainFrame.getProperty("Disabled").equalsIgnoreCase(fChild.getNodeValue())) { chTermination = 0; }
                        else if (mainFrame.getProperty("Enabled").equalsIgnoreCase(fChild.getNodeValue())) { chTermination = 1; }
                      }
                    }
                 }
                 for(child = (child == null) ? null : child.getNextSibling(); (child != null) && !child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Parity")); child=child.getNextSibling()) {}
                 if (child != null && child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_Parity")) && child.getFirstChild() != null) {
                    if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                      fChild = child.getFirstChild();
                      if (fChild.getNodeValue() != null) {
                        if (mainFrame.getProperty("Disabled").equalsIgnoreCase(fChild.getNodeValue())) { chParity = 0; }
                        else if (mainFrame.getProperty("Enabled").equalsIgnoreCase(fChild.getNodeValue())) { chParity = 1; }
                      }
                    }
                 }
               }
               // The transfer clock is exported as getSyncTransferClockString text. It is turned
               // back into a period by the matched channel's getPeriodFromClockString, so it is
               // read only when a channel was found.
               for(child = (child == null) ? null : child.getNextSibling(); child != null && !child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_TxClock")); child=child.getNextSibling()) {}
               if (child != null && child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Channel_TxClock")) && child.getFirstChild() != null) {
                  if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    fChild = child.getFirstChild();
                    if (fChild.getNodeValue() != null && ch != null) {
                      txPeriod = ch.getPeriodFromClockString(fChild.getNodeValue());
                    }
                  }
               }
               child = chNode;
            }
            // Applies only when a channel was found and its number parsed. Each setter is called
            // only when the file value differs from the current one, and exceptions are swallowed,
            // so a rejected property is left as it was while the rest are still tried.
            if (ch != null && chPhyNo != -1) {
              if (ch.getChannelMode() != chMode) { try { ch.setChannelMode(chMode); } catch (Exception ex){} }
              // Unlike the other properties, the IDs are set without comparing them to the current
              // ones, including when both rows are null.
              try { ch.setScsiId(idList[0],idList[1]); }catch(Exception ex){}
              if (ch.getSyncTransferClock() != txPeriod) { try {  ch.setSyncTransferClock(txPeriod);} catch (Exception ex) {} }
              if (ch.getParity() != chParity) { try {  ch.setParity(chParity);} catch (Exception ex) {} }
              // Termination is applied based on the channel's actual type, not on the type read
              // from the file.
              if (ch.getChannelType() == 0) { if (ch.getTermination() != chTermination) {  try {  ch.setTermination(chTermination);} catch (Exception ex) {} } }
            }
          }
        }
     }
     return retCode;
  }

  /**
   * Applies the controller section: the controller name through page 1,8 and the password through
   * device.setPassword. Logo, vendor and model nodes are exported by setControllerTreeNodeData but
   * are not read here.
   */
  private int ctrlSettingParser(NodeList nodes){
     int retCode = 0;
     Node root, child, fChild;
     boolean isChanged = false;
     SetPageData pageData = mainFrame.device.ctlrParameter.setPageData;
     for (int i = 0; i < nodes.getLength(); i++){
        root = (Node)nodes.item(i);
        for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
         if (child.getNodeType() == 1) {
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Controller_Name"))){
               device.getPage18();
               pageData.clearPageData();
               // The name goes into data block 1 of page 1,8 as a string with mask 0.
               pageData.setPageNumber(1, 8);
               isChanged = false;
               if (child.getFirstChild() == null) {
                 pageData.addDataBlock(1, 0, "");
               } else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                 fChild = child.getFirstChild();
                 String ctlname = fChild.getNodeValue();
                 // Export writes the localized N/A text when the controller name is empty, so that
                 // text is turned back into an empty name here.
                 if ( mainFrame.getProperty("N/A").equalsIgnoreCase(ctlname) ) {
                   ctlname = "";
                 }
                 pageData.addDataBlock(1, 0, ctlname);
                 isChanged = true;
               }
               try {
                 if (isChanged) {
                   device.setPageData(pageData);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // The password is taken from the element's text as is, and null becomes an empty
            // string. It is set for index 0, and any exception from setPassword is swallowed.
            // setControllerTreeNodeData writes no password node.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Controller_Passwd"))){
               String passwd = "";
               if (child.getFirstChild() == null) {
                  passwd = "";
                  try { device.setPassword(0, passwd); } catch (Exception ex){}
               }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  fChild = child.getFirstChild();
                  passwd = (fChild.getNodeValue() == null) ? "":fChild.getNodeValue();
                  try { device.setPassword(0, passwd); } catch (Exception ex){}

               }
            }
         }
        }
     }
     return retCode;
  }

  /**
   * Applies the drive-side section on page 6,2. Block 1 holds bit flags (spin-up, power-up reset,
   * SMART, auto-assign spare). Blocks 2 to 7 each hold one index-valued setting: access delay, tag
   * count, I/O timeout and three check periods.
   */
  private int drvParamParser(NodeList nodes){
     int retCode = 0;
     Node root, child;
     boolean isChanged = false;
     SetPageData page = mainFrame.device.ctlrParameter.setPageData;
     for (int i = 0; i < nodes.getLength(); i++){
        root = (Node)nodes.item(i);
        for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child.getNodeType() == 1 ){
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_DriveSpinUp"))){
               page.clearPageData();
               // Spin-up uses bit 1 of block 1. This is the bit that setDriveSideTreeNodeData
               // reads through mode & 1.
               page.setPageNumber(6,2);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  page.addDataBlock(1, 1, 0);
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String spin= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(spin) ) {
                     page.addDataBlock(1, 1, 0);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(spin) ) {
                     page.addDataBlock(1, 1, 1);
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // Power-up reset uses bit 2 of block 1: Enabled writes 2 and Disabled writes 0.
            // setDriveSideTreeNodeData has no node for this setting, so files it exports never
            // carry this tag.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_PowerUpScsiReset"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  page.addDataBlock(1, 2, 0);
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String power= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(power) ) {
                     page.addDataBlock(1, 2, 0);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(power) ) {
                     page.addDataBlock(1, 2, 2);
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // SMART is a two-bit field in bits 16 and 17. Detect-only, clone-only and
            // copy-and-replace store 1, 2 and 3 shifted by 16 (0x10000, 0x20000, 0x30000). Export
            // reads them back through (mode & 0x30000) >> 16.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_SmartMode"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  page.addDataBlock(1, 0x30000, 0);
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String smart= (fChild.getNodeValue() == null)?"0":fChild.getNodeValue();
                  if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(smart) ) {
                     page.addDataBlock(1, 0x30000, 0);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("DriveSideDetectOnly").equalsIgnoreCase(smart) ) {
                     page.addDataBlock(1, 0x30000, 0x10000);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("DriveSideCloneOnly").equalsIgnoreCase(smart) ) {
                     page.addDataBlock(1, 0x30000, 0x20000);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("DriveSideCopyAndReplace").equalsIgnoreCase(smart) ) {
                     page.addDataBlock(1, 0x30000, 0x30000);
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // Auto-assign global spare uses bit 0x40000, the bit that setDriveSideTreeNodeData
            // tests.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_AutoAssignGlobal"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  page.addDataBlock(1, 0x40000, 0);
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String auto= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(auto) ) {
                     page.addDataBlock(1, 0x40000, 0);
                     isChanged = true; }
                  else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(auto) ) {
                     page.addDataBlock(1, 0x40000, 0x40000);
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // The tag count is stored as an index in block 3. An empty element uses page 6,2's
            // default index.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_MaxTagCount"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  page.addDataBlock(3, 0, device.getPage62().getDefaultGlobalSCSITags());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  int maxIndex = device.getPage62().getMaxGlobalSCSITags();
                  int minIndex = device.getPage62().getMinGlobalSCSITags();
                  Node fChild = child.getFirstChild();
                  String tagCount= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  // Each index from min to max is tried. Index 0 matches only the Disabled text,
                  // and any other index j matches the decimal text of 1 << (j-1). For example,
                  // "32" matches j = 6 because 1 << 5 = 32, so block 3 gets 6. Text that matches
                  // no index in range sends nothing.
                  for (int index = minIndex; index <= maxIndex; index++ ) {
                     if (index == 0) {
                        if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(tagCount) ) {
                           page.addDataBlock(3, 0, 0);
                           isChanged = true;
                           break; }
                     } else if ( Integer.toString(0x1 << (index-1)).equalsIgnoreCase(tagCount) ) {
                        page.addDataBlock(3, 0, index);
                        isChanged = true;
                        break;
                     }
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // The access delay is stored as an index in block 2, with each step worth 5 seconds.
            // An empty element uses the page's default index.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_DelayTime"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               if (child.getFirstChild() == null) {
                  page.addDataBlock(2, 0, device.getPage62().getDefaultDelayToAccess());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  int maxIndex = device.getPage62().getMaxTimeDelayToAccess();
                  int minIndex = device.getPage62().getMinTimeDelayToAccess();
                  Node fChild = child.getFirstChild();
                  String latency= (fChild.getNodeValue() == null)?mainFrame.getProperty("DriveSideDiskAccNoDelay"):fChild.getNodeValue();
                  for (int index = minIndex; index <= maxIndex; index++ ) {
                     if (index == 0) {
                        if ( mainFrame.getProperty("DriveSideDiskAccNoDelay").equalsIgnoreCase(latency) ) {
                           page.addDataBlock(2, 0, 0);
                           isChanged = true;
                           break; }
                     } else if ( Integer.toString(index*5).equalsIgnoreCase(latency) ) {
                        page.addDataBlock(2, 0, index );
                        isChanged = true;
                        break;
                     }
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_DriveIoTimeout"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               ValidValueList valueList = null;
               // The drive I/O timeout list is fetched for block 4. Its values are in hundredths
               // of a second, and they are compared as Float strings after dividing by 100.
               try { valueList = device.getPageDataValueList(6,2,4);}
                   catch (Exception ex){}
               if (child.getFirstChild() == null) {
                  page.addDataBlock(4, 0, valueList.getDefaultIndex());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  try { valueList = device.getPageDataValueList(6,2,4);}
                       catch (Exception ex){}
                  Node fChild = child.getFirstChild();
                  String ioTimeout= (fChild.getNodeValue() == null)?Float.toString(valueList.getDefaultValue()/ (float)100):fChild.getNodeValue();
                  // The text is first compared with the default value formatted the same way; a
                  // match writes the default index straight away. For example, a default of 700
                  // formats as "7.0", so the text must read "7.0". Plain "7" matches neither this
                  // nor any list entry, and nothing is sent.
                  if ( !Float.toString(valueList.getDefaultValue() / (float)100).equalsIgnoreCase(ioTimeout) ) {
                     int[] value = valueList.getValueList();
                     for (int index=0; index < value.length; index++) {
                        if (Float.toString(value[index] / (float)100).equalsIgnoreCase(ioTimeout)) {
                           // Array positions start at 0, but the field expects an index that
                           // starts at the list's base index, so the two are added.
                           page.addDataBlock(4,0,(index + valueList.getBaseIndex()));
                           isChanged = true;
                           break;  }
                        }
                     }
                  else {
                     page.addDataBlock(4, 0, valueList.getDefaultIndex());
                     isChanged = true;
                  }

               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // Drive check period, block 5. Disabled text, null text or an empty element writes the
            // list's default index. Any other text is matched against the list values divided by
            // 100.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_DriveCheckPeriod"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               ValidValueList valueList = null;
               try { valueList = device.getPageDataValueList(6,2,5);} catch (Exception ex){}
               if (child.getFirstChild() == null) {
                  page.addDataBlock(5, 0, valueList.getDefaultIndex());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String checkPeriod= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if (!mainFrame.getProperty("Disabled").equalsIgnoreCase(checkPeriod)) {
                    int[] value = valueList.getValueList();
                     for (int index=0; index < value.length; index++) {
                        // Worked case: a list value of 50 formats as Float.toString(0.5f) = "0.5",
                        // so the text "0.5" selects that entry. This is the same format
                        // setDriveSideTreeNodeData uses, so exported values match.
                        if (Float.toString(value[index] / (float)100).equalsIgnoreCase(checkPeriod)) {
                           page.addDataBlock(5,0,( index+valueList.getBaseIndex()));
                           isChanged = true;
                           break;  }
                        }
                     }
                  else {
                     page.addDataBlock(5, 0, valueList.getDefaultIndex());
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // Device check period, block 6, handled in the same way as the drive check period:
            // Disabled or empty writes the default index, and other text is matched in hundredths
            // against the list fetched for index 6.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_DeviceCheckPeriod"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               ValidValueList valueList = null;
               try { valueList = device.getPageDataValueList(6,2,6);} catch (Exception ex){}
               if (child.getFirstChild() == null) {
                  page.addDataBlock(6, 0, valueList.getDefaultIndex());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String pollPeriod= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if (!mainFrame.getProperty("Disabled").equalsIgnoreCase(pollPeriod)) {
                    int[] value = valueList.getValueList();
                     for (int index=0; index < value.length; index++) {
                        if (Float.toString(value[index] / (float)100).equalsIgnoreCase(pollPeriod)) {
                           page.addDataBlock(6,0,(index + valueList.getBaseIndex()));
                           isChanged = true;
                           break;  }
                        }
                     }
                  else {
                     page.addDataBlock(6, 0, valueList.getDefaultIndex());
                     isChanged = true;
                  }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            // Failed-drive swap check period, block 7, handled in the same way as blocks 5 and 6,
            // with the list fetched for index 7.
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DriveSide_SwapCheckPeriod"))){
               page.clearPageData();
               page.setPageNumber(6,2);
               isChanged = false;
               ValidValueList valueList = null;
               try { valueList = device.getPageDataValueList(6,2,7);} catch (Exception ex){}
               if (child.getFirstChild() == null) {
                  page.addDataBlock(7, 0, valueList.getDefaultIndex());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  Node fChild = child.getFirstChild();
                  String autoDetect= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                  if (!mainFrame.getProperty("Disabled").equalsIgnoreCase(autoDetect)) {
                    int[] value = valueList.getValueList();
                     for (int index=0; index < value.length; index++) {
                        if (Float.toString(value[index] / (float)100).equalsIgnoreCase(autoDetect)) {
                           page.addDataBlock(7,0,(index + valueList.getBaseIndex()));
                           isChanged = true;
                           break;  }
                        }
                     }
                  else {
                     page.addDataBlock(7, 0, valueList.getDefaultIndex());
                     isChanged = true;
                  }

               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
          }
        }
     }
     return retCode;
  }

  /**
   * Applies the disk-array section on page 4,1: rebuild priority as an index in block 2, and the
   * three write-verify flags as bits of block 3.
   */
  private int dskArrayParamParser(NodeList nodes){
     int retCode = 0;
     Node root, child;
     boolean isChanged = false;
     SetPageData page = mainFrame.device.ctlrParameter.setPageData;
     for (int i = 0; i < nodes.getLength(); i++){
        root = (Node)nodes.item(i);
        for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
               // The page is cleared and numbered at the top of every child of the section,
               // including text nodes. Each setting below also does this itself, except the
               // priority, which relies on this step.
               page.clearPageData();
               page.setPageNumber(4,1);
               if (child.getNodeType() == 1 ){
                  if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DiskArray_Priority"))){
                     isChanged = false;
                     if (child.getFirstChild() == null) {
                        // An empty priority element uses the default rebuild priority index from
                        // page 4,1.
                        page.addDataBlock(2, 0, device.getPage41().getDefaultRebuildPriIndex());
                        isChanged = true; }
                     else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                        Node fChild = child.getFirstChild();
                        int[] wVerify = { 2, 0 , 0};
                        String priority= (fChild.getNodeValue() == null)?mainFrame.getProperty("PriorityDefault"):fChild.getNodeValue();
                        // The priority names map to the same numbers that setDiskArrayTreeNodeData
                        // shows: Low 0, Normal 1, Improved 2, High 3. Default looks up the
                        // device's default index. On the display side, index -1 is shown as
                        // Default.
                        if ( mainFrame.getProperty("PriorityDefault").equalsIgnoreCase(priority) ) {
                           page.addDataBlock(2, 0, device.getPage41().getDefaultRebuildPriIndex());
                           isChanged = true; }
                        else if ( mainFrame.getProperty("PriorityLow").equalsIgnoreCase(priority) ) {
                           page.addDataBlock(2, 0, 0);
                           isChanged = true; }
                          else if ( mainFrame.getProperty("PriorityNormal").equalsIgnoreCase(priority) ) {
                           page.addDataBlock(2, 0, 1);
                           isChanged = true; }
                        else if ( mainFrame.getProperty("PriorityImproved").equalsIgnoreCase(priority) ) {
                           page.addDataBlock(2, 0, 2);
                           isChanged = true; }
                        else if ( mainFrame.getProperty("PriorityHigh").equalsIgnoreCase(priority) ) {
                           page.addDataBlock(2, 0, 3);
                           isChanged = true;
                        }
                        try {
                          if (isChanged) {
                            device.setPageData(page);
                          }
                        } catch ( EIException eiEx ) { eiEx.printStackTrace();
                        } catch ( AgentException agEx ) { agEx.printStackTrace();
                        }
                     }

                  }
                  // Verification on initialisation writes uses bit 2 of block 3, but the value
                  // written for Enabled is 1, not 2.
                  if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DiskArray_InitialWrite"))){
                     page.clearPageData();
                     page.setPageNumber(4,1);
                     isChanged = false;
                     if (child.getFirstChild() == null) {
                        page.addDataBlock(3, 2, 0);
                        isChanged = true; }
                     else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                        Node fChild = child.getFirstChild();
                        String init= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                        if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(init) ) {
                           page.addDataBlock(3, 2, 0);
                           isChanged = true; }
                        else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(init) ) {
                           page.addDataBlock(3, 2, 1);
                           isChanged = true;
                        }
                     }
                     try {
                       if (isChanged) {
                         device.setPageData(page);
                       }
                     } catch ( EIException eiEx ) { eiEx.printStackTrace();
                     } catch ( AgentException agEx ) { agEx.printStackTrace();
                     }
                  }
                  // Verification on rebuild writes uses bit 4 of block 3, and Enabled again writes
                  // 1.
                  if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DiskArray_RebuildWrite"))){
                     page.clearPageData();
                     page.setPageNumber(4,1);
                     isChanged = false;
                     if (child.getFirstChild() == null) {
                        page.addDataBlock(3, 4, 0);
                        isChanged = true; }
                     else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                        Node fChild = child.getFirstChild();
                        String rebuild= (fChild.getNodeValue() == null)?mainFrame.getProperty("Disabled"):fChild.getNodeValue();
                        if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(rebuild) ) {
                           page.addDataBlock(3, 4, 0);
                           isChanged = true; }
                        else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(rebuild) ) {
                           page.addDataBlock(3, 4, 1);
                           isChanged = true;
                        }
                     }
                     try {
                       if (isChanged) {
                         device.setPageData(page);
                       }
                     } catch ( EIException eiEx ) { eiEx.printStackTrace();
                     } catch ( AgentException agEx ) { agEx.printStackTrace();
                     }
                  }
                  // Verification on normal writes uses bit 1 of block 3, the bit that
                  // setDiskArrayTreeNodeData reads through mode & 1.
                  if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_DiskArray_NormalWrite"))){
                     page.clearPageData();
                     page.setPageNumber(4,1);
                     isChanged = false;
                     if (child.getFirstChild() == null) {
                        page.addDataBlock(3, 1, 0);
                        isChanged = true; }
                     else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                        Node fChild = child.getFirstChild();
                        String normal= (fChild.getNodeValue() == null)?"2":fChild.getNodeValue();
                        if ( mainFrame.getProperty("Disabled").equalsIgnoreCase(normal) ) {
                           page.addDataBlock(3, 1, 0);
                           isChanged = true; }
                        else if ( mainFrame.getProperty("Enabled").equalsIgnoreCase(normal) ) {
                           page.addDataBlock(3, 1, 1);
                           isChanged = true;
                        }
                     }
                     try {
                       if (isChanged) {
                         device.setPageData(page);
                       }
                     } catch ( EIException eiEx ) { eiEx.printStackTrace();
                     } catch ( AgentException agEx ) { agEx.printStackTrace();
                     }
                  }
               }
         }
     }
     return retCode;
  }

  /**
   * Applies the host-side section on page 6,1: the maximum queued I/O count in block 2 and the
   * LUNs per host ID in block 3. Both are stored as indexes taken from the page's min and max
   * bounds.
   */
  private int hostParamParser(NodeList nodes){
     int retCode = 0;
     Node root, child;
     boolean isChanged = false;
     SetPageData page = mainFrame.device.ctlrParameter.setPageData;
     for (int i = 0; i < nodes.getLength(); i++){
        root = (Node)nodes.item(i);
        for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child.getNodeType() == 1 ){
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_HostSide_MaxIoCount"))){
               isChanged = false;
               page.clearPageData();
               page.setPageNumber(6,1);
               if (child.getFirstChild() == null) {
                  page.addDataBlock(2, 0, device.getPage61().getDefaultHostQueCount());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  int minIndex = 0;
                  int maxIndex = 0;
                  minIndex = device.getPage61().getMinHostQueCount();
                  maxIndex = device.getPage61().getMaxHostQueCount();
                  Node fChild = child.getFirstChild();
                  String queueIO= (fChild.getNodeValue() == null)?mainFrame.getProperty("HostSideMaxQueueIoAuto"):fChild.getNodeValue();
                  // Index 0 matches only the Auto text, and any other index j matches the decimal
                  // text of 1 << (j-1). Worked case: "256" matches j = 9 because 1 << 8 = 256, so
                  // block 2 gets 9, which setHostSideTreeNodeData turns back into 256.
                  for (int j = minIndex; j <= maxIndex; j++ ) {
                     if (j == 0) {
                        if ( mainFrame.getProperty("HostSideMaxQueueIoAuto").equalsIgnoreCase(queueIO) ) {
                           page.addDataBlock(2, 0, 0);
                           isChanged = true;
                           break; }
                     } else if ( Integer.toString(0x1 << (j-1)).equalsIgnoreCase(queueIO) ) {
                        page.addDataBlock(2, 0, j );
                        isChanged = true;
                        break;
                  } }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
            if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_HostSide_LunsPerID"))){
               isChanged = false;
               page.clearPageData();
               page.setPageNumber(6,1);
               if (child.getFirstChild() == null) {
                  page.addDataBlock(3, 0, device.getPage61().getDefaultLuns());
                  isChanged = true; }
               else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                  int minIndex = 0;
                  int maxIndex = 0;
                  minIndex = device.getPage61().getMinLuns();
                  maxIndex = device.getPage61().getMaxLuns();
                  Node fChild = child.getFirstChild();
                  String lunsPerID= (fChild.getNodeValue() == null)?"0":fChild.getNodeValue();
                  for (int j = minIndex ; j <= maxIndex; j++) {
                     // The LUN count text is parsed as an integer and compared with 1 << (j-1), so
                     // "8" selects j = 4. Text that is not a number throws NumberFormatException.
                     // Nothing in this class catches it, so it ends the import from inside
                     // readXmlAndSetting.
                     if (Integer.parseInt(lunsPerID) == (0x01 << (j-1))) {
                        page.addDataBlock(3, 0, j);
                        isChanged = true;
                        break;
                  } }
               }
               try {
                 if (isChanged) {
                   device.setPageData(page);
                 }
               } catch ( EIException eiEx ) { eiEx.printStackTrace();
               } catch ( AgentException agEx ) { agEx.printStackTrace();
               }
            }
          }
        }
     }
     return retCode;
  }

  /**
   * Fills the category nodes created by the constructor: sample values in dummy mode, otherwise
   * live device data through setRealTreeData.
   */
  public void initTreeData(){
    if(dummyMode) setDummyTreeData();
    else{
      setRealTreeData();
    }
  }

  /**
   * Maps the LUNs under one host ID element. For each LUN number it finds the host channel and
   * SCSI ID, removes any existing mapping, and then adds either one plain mapping or one mapping
   * per filter. It returns -1 as soon as the channel or ID is missing, which skips the rest of
   * this ID's LUNs; otherwise it returns 0.
   */
  private int lunParser(Node lunRoot, int logChNo, int scsiid){
      int retCode = 0;
      Node child, fChild;
      NodeList nChild;
      int scsilun = -1;
      int LdLvId = -1;
      int partitionNo = -1;
      boolean result;
      int filterType = -1;
      int accessMode = -1;
      boolean isFilter = false;

      String strName = "";
      String strId = "";
      String strMask = "";

      System.out.println("lunParser -- logChNo: "+logChNo+", scsiid: "+scsiid);
      // get childnodes
      NodeList nodes = lunRoot.getChildNodes();

      for (int i=0; i<nodes.getLength(); i++){
         child = (Node) nodes.item(i);
         if(child.getNodeType() != 1 ) continue;
         // The LUN number is the first attribute of the element, written by export as attrib from
         // the node's value.
         if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Number"))){
            fChild = (Node) child.getAttributes().item(0);
            scsilun = Integer.parseInt(fChild.getNodeValue());
            isFilter = false;
            nChild = child.getChildNodes();
            // This scan only decides which branch to take. Because of the break, fChild is left
            // pointing at the filter entry element, which the filter branch then reads its
            // children from.
            for(int j=0; j<nChild.getLength(); j++){
                fChild = nChild.item(j);
                if ( fChild.getNodeType() != 1 ) continue;
                if ( fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter_Entry")) ) {
                  isFilter = true;
                  break;
            } }

            DummyChannel chl =  null;
            // Only host channels are searched, by logical number, because export lists LUN maps
            // only for host-mode channels.
            ArrayList hostChls = new ArrayList(mainFrame.device.HCs.values());
            for (int j = 0; j < hostChls.size(); j++) {
              chl = (DummyChannel)hostChls.get(j);
              if (chl.getChannelLogicalNum() == logChNo) break;
              chl = null;
            }
            if (chl == null) return -1;
            DummySCSIID pids[] = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID sids[] = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.toArray(pids);
            chl.sscsiid.toArray(sids);
            DummySCSIID scsi = null;
            // Primary and secondary IDs are searched as one range. For j below the primary count,
            // pids[j] is used; above it, sids[j minus that count]. With 2 primary and 1 secondary
            // ID, j = 2 reads sids[0].
            for (int j=0; j < (chl.pscsiid.size()+chl.sscsiid.size()); j++) {
              if (j < chl.pscsiid.size()) scsi = pids[j];
              else scsi = sids[j-chl.pscsiid.size()];
              if (scsi.scsiid == scsiid) break;
              scsi = null;
            }
            if (scsi == null) return -1;
            LdLvId = -1;
            partitionNo = -1;

            if (isFilter) {
               filterType = -1;
               accessMode = -1;
               strId = "";
               strMask = "";
               strName = "";

               // Every filter under the entry is mapped separately. LdLvId, partitionNo and the
               // strings are not reset between filters, so a filter missing a tag reuses the value
               // from the filter before it.
               nChild = fChild.getChildNodes();
               for(int k=0; k<nChild.getLength(); k++){
                  fChild = nChild.item(k);
                  if(fChild.getNodeType()!=1) continue;
                  if (fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter"))) {
                    NodeList nnChild = fChild.getChildNodes();
                    for (int l=0; l < nnChild.getLength(); l++) {
                      fChild = nnChild.item(l);
                      if (fChild.getNodeType() != 1) continue;
                      if (fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_LdLvID"))) {
                        // The ID is parsed in base 16, matching the uppercase toHexString that
                        // export writes. For example, "3F" gives 63.
                        if (fChild.getFirstChild() != null) { LdLvId = Integer.parseInt(fChild.getFirstChild().getNodeValue(), 16); }
                      } else if (fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Partition_Index"))) {
                        if (fChild.getFirstChild() != null) { partitionNo = Integer.parseInt(fChild.getFirstChild().getNodeValue()); }
                      } else if (fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter_Host_ID"))) {
                        if (fChild.getFirstChild() != null) { strId = fChild.getFirstChild().getNodeValue(); }
                      } else if (fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter_ID_Mask"))) {
                        if (fChild.getFirstChild() != null) { strMask =  fChild.getFirstChild().getNodeValue(); }
                      } else if (fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter_Type"))) {
                        if (fChild.getFirstChild() != null) {
                          if (fChild.getFirstChild().getNodeValue().equalsIgnoreCase(mainFrame.getProperty("hostLunMapFrameFilterType_Include"))) {
                            filterType = 0; }
                          else if (fChild.getFirstChild().getNodeValue().equalsIgnoreCase(mainFrame.getProperty("hostLunMapFrameFilterType_Exclude"))){
                            filterType = 1;
                        } }
                      } else if (fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter_Access_Mode"))) {
                        if (fChild.getFirstChild() != null) {
                          if (fChild.getFirstChild().getNodeValue().equalsIgnoreCase(mainFrame.getProperty("hostLunMapFrameAccessMode_ReadWrite"))) {
                            accessMode = 0; }
                          else if (fChild.getFirstChild().getNodeValue().equalsIgnoreCase(mainFrame.getProperty("hostLunMapFrameAccessMode_ReadOnly"))) {
                            accessMode = 1;
                      } } } else if ( fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Filter_Name")) ) {
                        if (fChild.getFirstChild() != null) { strName =  fChild.getFirstChild().getNodeValue(); }
                    } }
                    System.out.println(LdLvId+", "+partitionNo+", "+strId+", "+strMask+", "+strName+", "+filterType+", "+accessMode);
                    // A mapped LUN is unmapped before its filters are added, so importing replaces
                    // the existing mapping instead of adding to it.
                    if (scsi.getLun(scsilun).mapped) { scsi.removelun(scsilun, logChNo, partitionNo, mainFrame); }
                    scsi.getLun(scsilun);
                    DummyFilter filter = null;
                    try {
                    // The ID is looked up first as a logical drive. A drive that belongs to a
                    // volume (logicalVolumeId not 0) is skipped. If no drive has the ID, it is
                    // taken as a logical volume ID, and the partition size is read from that
                    // object's partition list.
                    DummyLD ld = mainFrame.device.getLd(LdLvId);
                    if (ld != null) {
                      if (ld.logicalVolumeId != 0) continue;
                      filter = new DummyFilter(LdLvId, 0, partitionNo, ((Long)(ld.getPartition()).get(partitionNo)).longValue(), strName, strId, strMask, filterType, accessMode);
                      scsi.addFilter(scsilun, ld, chl.getChannelLogicalNum(), partitionNo, filter);
                    } else {
                      DummyLV lv = mainFrame.device.getLv(LdLvId);
                      filter = new DummyFilter(0, LdLvId, partitionNo, ((Long)(lv.getPartition()).get(partitionNo)).longValue(), strName, strId, strMask, filterType, accessMode);
                      scsi.addFilter(scsilun, lv, chl.getChannelLogicalNum(), partitionNo, filter);
                    }
                    } catch (Exception ex){ex.printStackTrace();}
                  }
               }
            } else {
              // A plain mapping reads only the LD/LV ID and the partition index. Partition size
              // and the filter fields are ignored here.
              nChild = child.getChildNodes();
              for(int k=0; k<nChild.getLength(); k++){
                fChild = nChild.item(k);
                if(!(fChild.getNodeType()==1)) continue;
                if (fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_LdLvID"))) {
                  if (fChild.getFirstChild() != null) { LdLvId = Integer.parseInt(fChild.getFirstChild().getNodeValue(), 16); }
                } else if (fChild.getNodeType() == 1 && fChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Partition_Index"))) {
                  if (fChild.getFirstChild() != null) { partitionNo = Integer.parseInt(fChild.getFirstChild().getNodeValue()); }
              } }
              if (scsi.getLun(scsilun).mapped) { scsi.removelun(scsilun, logChNo, partitionNo, mainFrame); }
              DummyLD ld = mainFrame.device.getLd(LdLvId);
              if (ld != null) {
                // As in the filter branch, a logical drive that is part of a volume is not mapped
                // directly, and the next LUN is processed.
                if (ld.logicalVolumeId != 0) continue;
                result = scsi.addlun(scsilun, ld, logChNo, partitionNo, false);
              } else {
                DummyLV lv = mainFrame.device.getLv(LdLvId);
                result = scsi.addlun(scsilun, lv, logChNo, partitionNo, false);
            } }
      }   }
      return retCode;
  }
  /**
   * Walks each host LUN channel element, reads its logical channel number from the first
   * attribute, and passes every host ID child with its SCSI ID to lunParser. The return value of
   * lunParser is not checked, so a missing channel or ID only skips that one ID.
   */
  private int lunSettingParser(NodeList nodes){
      int retCode = 0;
      Node root, child, fChild, iChild;
      int logChNo = -1;
      int scsiid = -1;
      boolean isChanged = false;

      for (int i = 0; i < nodes.getLength(); i++){
          root = (Node)nodes.item(i);
          for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == 1 && child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Channel")) && child.getAttributes().getLength() > 0) {
                fChild = (Node)child.getAttributes().item(0);
                // When the attribute has a null value, logChNo keeps the number from the previous
                // channel element.
                if (fChild.getNodeValue() != null) { logChNo = Integer.parseInt(fChild.getNodeValue()); }

                NodeList nChild = child.getChildNodes();
                fChild = null;
                for (int j=0; j < nChild.getLength(); j++) {
                    iChild = (Node)nChild.item(j);
                    if (iChild.getNodeType() != 1 ||
                        !iChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Channel_ID"))) { continue; }
                    if (iChild.getNodeType() == 1 && iChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Channel_ID")) && iChild.getAttributes().getLength() > 0) {
                      fChild = (Node)iChild.getAttributes().item(0);
                      scsiid = Integer.parseInt(fChild.getNodeValue());
                      lunParser(iChild, logChNo, scsiid);
                } }
            }
          }
      }
      return retCode;
  }

  /**
   * Applies LAN settings. Each LAN element's MAC address is matched against the controller's
   * network parameters to find its physical channel. The mode text becomes a numeric code, and the
   * IP address, mask and gateway are collected and sent in one setNetworkChannel call.
   */
  private int netSettingParser(NodeList nodes){
      int retCode = 0;
      Node root, child, fChild;
      String strIp = "";
      String strMask = "";
      String strGateway = "";
      String strMAC = "";
      int physico = -1;
      int chMode = -1;
      // The network parameter table is read once and shared by all LAN elements in the file.
      Vector v = mainFrame.device.ctlrParameter.getNetworkParameter();
      for (int i = 0; i < nodes.getLength(); i++){
          root = (Node)nodes.item(i);
          strIp = "";
          strMask = "";
          strGateway = "";
          strMAC = "";
          physico = -1;
          chMode = -1;
          for (child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == 1 ){
              if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Communication_Lan_MacAddr"))){
                 // An empty MAC element, or a null MAC value, leaves this LAN element's child loop
                 // at once. Tags after it are then not read, and physico normally stays -1, so
                 // nothing is sent.
                 if (child.getFirstChild() == null) { break; }
                 else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    fChild = child.getFirstChild();
                    if (fChild.getNodeValue() == null) { break; }
                    strMAC = fChild.getNodeValue();
                    String[] lan;
                    // entry layout: [4] MAC address, [5] physical channel number
                    for (int k=0; k < v.size(); k++) {
                       lan = (String[])v.elementAt(k);
                       // When several table entries share the MAC, the last one wins.
                       if (strMAC.equalsIgnoreCase(lan[4])) { physico = Integer.parseInt(lan[5]); }
                 } }
              }
              else if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Communication_Lan_Mode"))){
                 if (child.getFirstChild() == null) { break; }
                 else if (child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    Node fChild1 = child.getFirstChild();
                    String typeStr = fChild1.getNodeValue();
                    // Mode names map to: None 4, Static 0, DHCP 1, BOOTP 2, RARP 3. An unknown
                    // name leaves chMode at -1, and then nothing is sent for this LAN element.
                    if (mainFrame.getProperty("None").equalsIgnoreCase(typeStr)) { chMode = 4; }
                    else if (mainFrame.getProperty("Static").equalsIgnoreCase(typeStr)) { chMode = 0; }
                    else if (mainFrame.getProperty("DHCP").equalsIgnoreCase(typeStr)) { chMode = 1; }
                    else if (mainFrame.getProperty("BOOTP").equalsIgnoreCase(typeStr)) {chMode = 2; }
                    else if (mainFrame.getProperty("RARP").equalsIgnoreCase(typeStr)) { chMode = 3; }
                 }
              }
              else if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Communication_Lan_IpAddr"))){
                 if (child.getFirstChild() != null && child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    fChild = child.getFirstChild();
                    if (fChild.getNodeValue() == null) { continue; }
                    strIp = fChild.getNodeValue();
                 }
                 else { chMode = 1; }
              }
              else if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Communication_Lan_SubMask"))){
                 if (child.getFirstChild() != null && child.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
                    fChild = child.getFirstChild();
                    if (fChild.getNodeValue() == null) { continue; }
                    strMask = fChild.getNodeValue();
                 }
              }
              else if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Communication_Lan_Gateway"))){
                 if ((child.getFirstChild() != null) && (child.getFirstChild().getNodeType() == Node.TEXT_NODE )){
                   fChild = child.getFirstChild();
                   if (fChild.getNodeValue() == null) { continue; }
                   strGateway = fChild.getNodeValue();
                 }
              }
            }
          }
          // A LAN element is applied only when both its MAC matched a table entry and a mode was
          // found. Address strings that were not given are sent as empty strings, and any
          // exception is swallowed.
          if (physico != -1 && chMode != -1) {
            System.out.println(strIp+", "+strMask+", "+strGateway+", "+physico+", "+chMode);
            try { device.setNetworkChannel(strIp, strMask, strGateway, physico, chMode);
            } catch (Exception ex){}
          }
      }
      return retCode;
  }

  /**
   * Writes a node and, recursively, its subtree depth-first in child order. Type 0 writes
   * tab-indented toString lines. Any other type writes XML: inner nodes become elements whose
   * value goes in an attrib attribute, and leaves become elements with the value as text. Each
   * node's user object must be a CfgInfoObject.
   */
  private void outputAsByteArray(DefaultMutableTreeNode node, int type, int depth, PrintWriter out){
    if (node != null) {
      CfgInfoObject info = (CfgInfoObject)node.getUserObject();
      if(node.getChildCount() > 0){
        if(type == 0){
          // Text mode indents with one tab per level. The root is at depth 0, category nodes at
          // depth 1, and so on.
          for(int i = 0; i < depth; i++){ out.write("\t"); }
          out.write(info.toString()+"\n");
          for (int i = 0; i < node.getChildCount(); i++) {
            outputAsByteArray((DefaultMutableTreeNode)node.getChildAt(i), type, depth + 1, out);
        } }
        else{
          String property = "";
          // The attribute is written only when the value is not empty. For example, a channel node
          // with value "2" becomes <tag attrib="2">, which the parsers read back as the first
          // attribute.
          if (!info.getValueString().equals("")) {
            property = " attrib=\"" + info.getValueString() + "\"";
          }
          out.write("<" + mainFrame.getSets(info.XmlTagKey) + property + ">\n");
          for (int i = 0; i < node.getChildCount(); i++) {
            outputAsByteArray((DefaultMutableTreeNode)node.getChildAt(i), type, depth + 1, out);
          }
          // Each closing tag of an inner node is followed by a blank line.
          out.write("</" + mainFrame.getSets(info.XmlTagKey) + ">\n\n");
      } }
      else{
        if(type == 0){
          for(int i = 0; i < depth; i++){ out.write("\t"); }
          out.write(info.toString()+"\n");
        }
        else{
          // A leaf is written on one line. The value is placed between the tags as it is, and the
          // parsers read it back as the element's first text child.
          out.write("<" + mainFrame.getSets(info.XmlTagKey) + ">" + info.getValueString() + "</" + mainFrame.getSets(info.XmlTagKey) + ">\n");
      } }
    }
  }

  /**
   * The PrintWriter wraps the byte stream with the platform default encoding. flush must come
   * before toByteArray, or text still buffered in the writer would be missing from the result.
   */
  public byte[] outputAsByteArray_Text(){
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintWriter out = new PrintWriter(buf);
    outputAsByteArray(rootNode, 0, 0, out);
    out.flush();
    return buf.toByteArray();
  }

  /**
   * The root node has children, so it becomes the outermost element. This gives the XML a single
   * document element that readXmlAndSetting's parser can accept.
   */
  public byte[] outputAsByteArray_XML(){
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintWriter out = new PrintWriter(buf);
    outputAsByteArray(rootNode, 1, 0, out);
    out.flush();
    return buf.toByteArray();
  }


  /**
   * Parses the file into a DOM and, unless in dummy mode, applies its settings through
   * XMLparserTree. The status message returned by XMLparserTree is not used here.
   */
  public void readXmlAndSetting(String xmlFileName)
  {
    File xmlFile = new File(xmlFileName);
    Document udd = null;
    try {
     //Using factory get an instance of document builder
     DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
     // keep external entities and DTDs out of the parsed document
     dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
     dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
     dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
     // With expansion turned off, entity references stay in the DOM as EntityReference nodes
     // instead of their replacement text. The parsers look only at element and text children, so
     // they do not read such text.
     dbf.setExpandEntityReferences(false);
     DocumentBuilder db = dbf.newDocumentBuilder();
     //parse using builder to get DOM representation of the XML file
     udd = db.parse(xmlFile);
    }catch (Exception e) {
      // Any parse or I/O error is printed, and the method returns before any device setting is
      // changed.
      System.out.println("Problem parsing the file: "+xmlFile.toString());
      System.out.println(e.toString());
      return;
    }
    System.out.println("readXmlAndSetting before XMLparserTree");
    // In dummy mode the file is still parsed, so a bad file is still reported, but none of its
    // settings are applied.
    if (!mainFrame.dummyMode) XMLparserTree(udd.getDocumentElement());
  }

  /**
   * Rebuilds the cache branch from page 3,1's mode word. The write policy comes from bit 1, the
   * optimisation from bit 0x100, and the sync period from bits 16 to 18.
   */
  public void setCacheParameterNodeData(){
    // Cache Parameters
    DefaultMutableTreeNode node;
    cacheParamNode.removeAllChildren();
    long mode = device.getPage31().getMode();
    String value = "";
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCacheWb") + ":", (mode & 1) == 0 ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_CacheParam_WritePolicy");
    node = new DefaultMutableTreeNode(cfgObj);
    cacheParamNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneOptimize") + ":", (mode & 0x100) == 0 ? mainFrame.getProperty("CtlrParaPaneRandomIo") : mainFrame.getProperty("CtlrParaPaneSeqIo"), "XML_TAG_CacheParam_OptimizeOption");
    node = new DefaultMutableTreeNode(cfgObj);
    cacheParamNode.add(node);
    // Worked case: a mode of 0x30101 gives (0x30000) >> 16 = 3, shown as 60, with write-back
    // enabled and sequential optimisation. A field value of 7 matches no branch and leaves the
    // value as the empty string.
    mode = (mode & 0x70000) >> 16;
    if (mode == 0) {
      value = mainFrame.getProperty("Disabled");
    } else if (mode == 1) {
      value = mainFrame.getProperty("CtlrParaPaneContinuous");
    } else if (mode == 2) {
      value = Integer.toString(30);
    } else if (mode == 3) {
      value = Integer.toString(60);
    } else if (mode == 4) {
      value = Integer.toString(120);
    } else if (mode == 5) {
      value = Integer.toString(300);
    } else if (mode == 6) {
      value = Integer.toString(600);
    }
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneSyncPeriod") + ":", value, "XML_TAG_CacheParam_CacheSyncPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    cacheParamNode.add(node);
  }

  /**
   * Rebuilds both the channel branch and the host LUN map branch in one pass over every channel,
   * so the two always describe the same channel list.
   */
  public void setChannelTreeNodeDataWithHostLunMap() {
    chSettingNode.removeAllChildren();
    lunSettingNode.removeAllChildren();
    ArrayList chls = new ArrayList(mainFrame.device.HCs.values());
    chls.addAll(mainFrame.device.DCs.values());
    chls.addAll(mainFrame.device.RCs.values());
    chls.addAll(mainFrame.device.DRCs.values());
    ChannelComparator c = new ChannelComparator("Physical");
    // All four channel maps are merged and then sorted with a ChannelComparator built for
    // "Physical", so channels are exported in a stable order regardless of map iteration order.
    Collections.sort(chls, c);
    for (int i = 0; i < chls.size(); i++) {
      DummyChannel chl = (DummyChannel)chls.get(i);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelLabel"), String.valueOf(chl.getChannelPhysicalNum()), "XML_TAG_Channel_PhyNumber");
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
      chSettingNode.add(node);
      DefaultMutableTreeNode child_child;
      // The ID node and its PID/SID children are written only for channels that can change their
      // IDs. channelSettingParser finds no ID tag for the others and leaves their ID rows null.
      if (chl.canChangeId()) {
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapTableHeader_ChannelID"), "", "XML_TAG_Channel_ID");
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
        node.add(child);
        String pid = "";
        Iterator iter = chl.pscsiid.iterator();
        while (iter.hasNext()) {
          DummySCSIID id = (DummySCSIID)iter.next();
          // Host-mode channels list every ID. For other modes, an ID of 255 replaces the text
          // built so far with N/A, and channelSettingParser skips any text containing N/A.
          if (chl.getChannelMode() == 1) {
            pid = pid + id.scsiid;
          } else if (id.scsiid == 255) {
            pid = "N/A";
          } else {
            pid = pid + id.scsiid;
          }
          if (iter.hasNext())
            pid = pid + ", ";
        }
        // Worked case: getRedundantCfg() of 5 gives 5 & 7 = 5, so primary and secondary labels are
        // used and a SID node is added. A value of 7, or 0, gives a single ID label and no SID
        // node.
        if (mainFrame.device.getRedundantCfg() != 0 && (mainFrame.device.getRedundantCfg() & 0x7) != 7) {
          cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelPidLabel") + ":", (pid.equals("")) ? "N/A" : pid, "XML_TAG_Channel_PID");
        } else {
          cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelIdLabel") + ":", (pid.equals("")) ? "N/A" : pid, "XML_TAG_Channel_PID");
        }
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        if (mainFrame.device.getRedundantCfg() != 0 && (mainFrame.device.getRedundantCfg() & 0x7) != 7) {
          String sid = "";
          Iterator i1 = chl.sscsiid.iterator();
          while (i1.hasNext()) {
            DummySCSIID id = (DummySCSIID)i1.next();
            if (chl.getChannelMode() == 1) {
              sid = sid + id.scsiid;
            } else if (id.scsiid == 255) {
              sid = "N/A";
            } else {
              sid = sid + id.scsiid;
            }
            if (i1.hasNext())
              sid = sid + ", ";
          }
          cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelSidLabel") + ":", (sid.equals("")) ? "N/A" : sid, "XML_TAG_Channel_SID");
          child_child = new DefaultMutableTreeNode(cfgObj);
          child.add(child_child);
        }
      }
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelTypeLabel") + ":", chl.getChannelTypeString(), "XML_TAG_Channel_Type");
      DefaultMutableTreeNode child1 = new DefaultMutableTreeNode(cfgObj);
      node.add(child1);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelModeLabel") + ":", chl.getChannelModeString(), "XML_TAG_Channel_Mode");
      child1 = new DefaultMutableTreeNode(cfgObj);
      node.add(child1);
      if (chl.getChannelType() == 0) {
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelTerminationLabel") + ":", (chl.getTermination() == 0) ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_Channel_Termination");
        child1 = new DefaultMutableTreeNode(cfgObj);
        node.add(child1);
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelParityCheckLabel") + ":", (chl.getParity() == 0) ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_Channel_Parity");
        child1 = new DefaultMutableTreeNode(cfgObj);
        node.add(child1);
      }
      // The SCSI label is used as it is, while the fibre label gets a colon appended.
      cfgObj = new CfgInfoObject(null, (chl.getChannelType() == 0) ? mainFrame.getProperty("hostChannelListPanelCurTxClockLabel_scsi") : (mainFrame.getProperty("hostChannelListPanelCurTxClockLabel_fibre") + ":"), chl.getSyncTransferClockString(), "XML_TAG_Channel_TxClock");
      child1 = new DefaultMutableTreeNode(cfgObj);
      node.add(child1);
      // The transfer width node is left out only for channel type 32. channelSettingParser does
      // not read it back.
      if (chl.getChannelType() != 32) {
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelCurTxWidthLabel") + ":", chl.getTransferWidthString(), "XML_TAG_Channel_TxWidth");
        child1 = new DefaultMutableTreeNode(cfgObj);
        node.add(child1);
      }
      // Only host-mode channels that have at least one ID get a LUN map entry, keyed by logical
      // channel number. Only primary IDs are listed under it.
      if (chl.getChannelMode() == 1 && (chl.pscsiid.size() > 0 || chl.sscsiid.size() > 0)) {
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelLabel"), Integer.toString(chl.getChannelLogicalNum()), "XML_TAG_Host_Lun_Channel");
        node = new DefaultMutableTreeNode(cfgObj);
        lunSettingNode.add(node);
        for (Iterator iter = chl.pscsiid.iterator(); iter.hasNext(); ) {
          DummySCSIID id = (DummySCSIID)iter.next();
          cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapTableHeader_ChannelID"), Integer.toString(id.scsiid), "XML_TAG_Host_Lun_Channel_ID");
          child1 = new DefaultMutableTreeNode(cfgObj);
          node.add(child1);
          // Only LUNs whose mapped flag is set are exported. Each one becomes a LUN number node
          // whose value lunParser reads back from its attribute.
          for (int index = 0; index < (id.dummylun).length; index++) {
            if ((id.dummylun[index]).mapped) {
              cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLunNo") + ":", Integer.toString((id.dummylun[index]).lunno), "XML_TAG_Host_Lun_Number");
              child_child = new DefaultMutableTreeNode(cfgObj);
              child1.add(child_child);
              // Extended LUNs carry one filter node per filter, each with its own LD/LV ID,
              // partition and host filter fields. This is the shape lunParser reads in its filter
              // branch.
              if ((id.dummylun[index]).extended) {
                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterEntry"), "", "XML_TAG_Host_Lun_Filter_Entry");
                DefaultMutableTreeNode child3 = new DefaultMutableTreeNode(cfgObj);
                child_child.add(child3);
                for (int fIndex = 0; fIndex < (id.dummylun[index]).Filters.size(); fIndex++) {
                  DummyFilter filter = (DummyFilter)(id.dummylun[index]).Filters.get(fIndex);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilter"), Integer.toString(fIndex), "XML_TAG_Host_Lun_Filter");
                  DefaultMutableTreeNode child4 = new DefaultMutableTreeNode(cfgObj);
                  child3.add(child4);
                  // A filter reports a logical drive ID when that ID is above 0, and the volume ID
                  // otherwise. It is written in uppercase hex, which lunParser parses with radix
                  // 16.
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLdLvID") + ":", Integer.toHexString((filter.logicalDriveId > 0) ? filter.logicalDriveId : filter.logicalVolumeId).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                  DefaultMutableTreeNode child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionIndex") + ":", Integer.toString(filter.partitionNo), "XML_TAG_Host_Lun_Partition_Index");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionSize") + ":", Long.toString(filter.size), "XML_TAG_Host_Lun_Partition_Size");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterHostID") + ":", filter.hostid, "XML_TAG_Host_Lun_Filter_Host_ID");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterIdMask") + ":", filter.hostidmask, "XML_TAG_Host_Lun_Filter_ID_Mask");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterType") + ":", "" + ((filter.filtertype == 0) ? mainFrame.getProperty("hostLunMapFrameFilterType_Include") : mainFrame.getProperty("hostLunMapFrameFilterType_Exclude")), "XML_TAG_Host_Lun_Filter_Type");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterAccessMode") + ":", "" + ((filter.accessmode == 0) ? mainFrame.getProperty("hostLunMapFrameAccessMode_ReadWrite") : mainFrame.getProperty("hostLunMapFrameAccessMode_ReadOnly")), "XML_TAG_Host_Lun_Filter_Access_Mode");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                  cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterGroupName") + ":", filter.groupname, "XML_TAG_Host_Lun_Filter_Name");
                  child5 = new DefaultMutableTreeNode(cfgObj);
                  child4.add(child5);
                }
                // An extended LUN gets no plain LD/LV nodes. continue moves straight to the next
                // LUN index.
                continue;
              }
              // A plain LUN uses the volume ID when its drive ID is 0, and the drive ID otherwise,
              // in the same uppercase hex.
              cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLdLvID") + ":", Integer.toHexString((id.dummylun[index]).logicalDriveID == 0 ? (id.dummylun[index]).logicalVolumeID : (id.dummylun[index]).logicalDriveID).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
              DefaultMutableTreeNode child2 = new DefaultMutableTreeNode(cfgObj);
              child_child.add(child2);
              cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionIndex") + ":", Integer.toString((id.dummylun[index]).partitionno), "XML_TAG_Host_Lun_Partition_Index");
              child2 = new DefaultMutableTreeNode(cfgObj);
              child_child.add(child2);
              cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionSize") + ":", Long.toString((id.dummylun[index]).size), "XML_TAG_Host_Lun_Partition_Size");
              child2 = new DefaultMutableTreeNode(cfgObj);
              child_child.add(child2);
            }
          }
        }
      }
    }
  }

  /**
   * Rebuilds the communication branch. One node is added per serial port, with baud rate and
   * terminal emulation, and one per LAN entry, with MAC, mode and, unless unconfigured, the IP
   * fields that netSettingParser reads back.
   */
  public void setCommunicationNodeData(){
    DefaultMutableTreeNode node, child;
    communicationSettingNode.removeAllChildren();
    int[] rs232;
    Vector v = mainFrame.device.ctlrParameter.getRs232Parameter();
    for (int i=0; i < v.size(); i++) {
       rs232 = (int[])v.elementAt(i);
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("COM"), Integer.toString(i+1), "XML_TAG_Communication_Rs232");
       node = new DefaultMutableTreeNode(cfgObj);
       communicationSettingNode.add(node);
       // The baud rate is 300 times 2 to the power of the stored code. For example, code 5 gives
       // 300 * 32 = 9600.
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneBaudRate")+":", Integer.toString((int)( 300 * Math.pow(2 , rs232[1])) ), "XML_TAG_Communication_Rs232_Baudrate");
       child = new DefaultMutableTreeNode(cfgObj);
       node.add(child);
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneTermEmu")+":", (rs232[0] == 0) ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_Communication_Rs232_Emulation");
       child = new DefaultMutableTreeNode(cfgObj);
       node.add(child);
    }
    String[] value;
    v = mainFrame.device.ctlrParameter.getNetworkParameter();
    for (int i=0; i < v.size(); i++) {
       value = (String[])v.elementAt(i);
       // LAN entries are numbered from 0 in their values, while serial ports above are numbered
       // from 1.
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("LAN")+":", Integer.toString(i), "XML_TAG_Communication_Lan");
       node = new DefaultMutableTreeNode(cfgObj);
       communicationSettingNode.add(node);
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneMacAddr")+":", value[4], "XML_TAG_Communication_Lan_MacAddr");
       child = new DefaultMutableTreeNode(cfgObj);
       node.add(child);
       int mode = Integer.parseInt(value[0]);
       String modeString = "";
       if (value[1].equals("0.0.0.0")) {
         mode = -1;
         modeString = mainFrame.getProperty("None");
       } else if (mode == 0) { modeString = mainFrame.getProperty("Static");
       } else if (mode == 1) { modeString = mainFrame.getProperty("DHCP");
       } else if (mode == 2) { modeString = mainFrame.getProperty("BOOTP");
       } else if (mode == 3) { modeString = mainFrame.getProperty("RARP"); }
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpMode")+":", modeString, "XML_TAG_Communication_Lan_Mode");
       child = new DefaultMutableTreeNode(cfgObj);
       node.add(child);
       if (mode != -1) {
         cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpAddr")+":", value[1], "XML_TAG_Communication_Lan_IpAddr");
         child = new DefaultMutableTreeNode(cfgObj);
         node.add(child);
         cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpSubMask")+":", value[2], "XML_TAG_Communication_Lan_SubMask");
         child = new DefaultMutableTreeNode(cfgObj);
         node.add(child);
         cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpGeteway")+":", value[3], "XML_TAG_Communication_Lan_Gateway");
         child = new DefaultMutableTreeNode(cfgObj);
         node.add(child);
       }
    }
  }

  /**
   * Rebuilds the controller branch. An empty controller name is shown as the localized N/A text,
   * which ctrlSettingParser turns back into an empty name.
   */
  public void setControllerTreeNodeData(){
    ctlrSettingNode.removeAllChildren();
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrName") + ":", (device.getControllerName().equals("")) ? mainFrame.getProperty("N/A") : device.getControllerName(), "XML_TAG_Controller_Name");
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrLogo") + ":", device.getLogoName(), "XML_TAG_Logo_Name");
    node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrVendor") + ":", device.getVendorName(), "XML_TAG_Vendor_Name");
    node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrModel") + ":", device.getModelName(), "XML_TAG_Model_Name");
    node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
  }

  /**
   * Rebuilds the disk-array branch from page 4,1: the rebuild priority index (where -1 means
   * Default) and the write-verify bits 2, 4 and 1.
   */
  public void setDiskArrayTreeNodeData(){
    // Disk Array
    DefaultMutableTreeNode node;
    diskArrayParamNode.removeAllChildren();
    int index = device.getPage41().getCurrentRebuildPriIndex();
    int mode = device.getPage41().getWriteVeriMode();
    String priority = "";
    if (index == -1) { priority = mainFrame.getProperty("PriorityDefault");
    } else if (index == 0) { priority = mainFrame.getProperty("PriorityLow");
    } else if (index == 1) { priority = mainFrame.getProperty("PriorityNormal");
    } else if (index == 2) { priority = mainFrame.getProperty("PriorityImproved");
    } else if (index == 3) { priority = mainFrame.getProperty("PriorityHigh"); }
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneRebuildPri")+":", priority, "XML_TAG_DiskArray_Priority");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneWriteVerifyInit")+":", (mode & 2) == 0 ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_DiskArray_InitialWrite");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneWriteVerifyRebuild")+":", (mode & 4) == 0 ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_DiskArray_RebuildWrite");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneWriteVerifyNormal")+":", (mode & 1) == 0 ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_DiskArray_NormalWrite");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
  }

  /**
   * Rebuilds the drive-side branch from page 6,2. Delay, check periods, I/O timeout and
   * auto-assign are always shown. The tag count, spin-up and SMART are shown only for drive
   * channel types 0 and 2.
   */
  public void setDriveSideTreeNodeData(){
    // Drive Side
    DefaultMutableTreeNode node;
    drvSideParamNode.removeAllChildren();
    // The delay index is shown in seconds, at 5 seconds per step. For example, index 5 shows as
    // 25, and index 0 shows the no-delay text.
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideAccDelayTime")+"("+mainFrame.getProperty("Sec")+"):",
       device.getPage62().getCurrentTimeDelayToAccess()==0?mainFrame.getProperty("DriveSideDiskAccNoDelay"):""+(device.getPage62().getCurrentTimeDelayToAccess()*5),
       "XML_TAG_DriveSide_DelayTime");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    // Periods are stored in hundredths of a second and shown as floats. For example, 150 becomes
    // Float.toString(1.5f) = "1.5", the same format drvParamParser compares against. A stored 0
    // shows Disabled.
    float floatValue = (float)(device.getPage62().getCurrentSCSICheckPeriod()/(float)100);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideCheckPeriod")+"("+mainFrame.getProperty("Sec")+"):",
       device.getPage62().getCurrentSCSICheckPeriod()==0?mainFrame.getProperty("Disabled"):Float.toString(floatValue), "XML_TAG_DriveSide_DriveCheckPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    floatValue = (float)(device.getPage62().getCurrentSAFTEPollingPeriod()/(float)100);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideSFDeviceCheckPeriod")+"("+mainFrame.getProperty("Sec")+"):",
       device.getPage62().getCurrentSAFTEPollingPeriod()==0?(mainFrame.getProperty("Disabled")):Float.toString(floatValue), "XML_TAG_DriveSide_DeviceCheckPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    floatValue = (float)(device.getPage62().getCurrentAutoDetectFailedDrivePeriod()/(float)100);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideFailSwapCheckPeriod")+"("+mainFrame.getProperty("Sec")+"):",
       device.getPage62().getCurrentAutoDetectFailedDrivePeriod()==0?mainFrame.getProperty("Disabled"):Float.toString(floatValue), "XML_TAG_DriveSide_SwapCheckPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    floatValue = (float)(device.getPage62().getCurrentSCSIIOTimeout()/(float)100);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideDiskIoTimeout")+"("+mainFrame.getProperty("Sec")+"):", Float.toString(floatValue), "XML_TAG_DriveSide_DriveIoTimeout");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    long mode = device.getPage62().getMode();
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideAutoAssignGlobalSpare")+":", (mode & 0x40000) == 0 ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_DriveSide_AutoAssignGlobal");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    if (mainFrame.device.getDriveChannelType() == 0 || mainFrame.device.getDriveChannelType() == 2) {
      // A tag index n above 0 is shown as 1 << (n-1). For example, 6 becomes 32, and 0 shows
      // Disabled.
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideMaxTag")+":", device.getPage62().getCurrentGlobalSCSITags()==0?mainFrame.getProperty("Disabled"):
         "" + (0x1 << (device.getPage62().getCurrentGlobalSCSITags() - 1)), "XML_TAG_DriveSide_MaxTagCount");
      node = new DefaultMutableTreeNode(cfgObj);
      drvSideParamNode.add(node);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideScsiSpinUp")+":", (mode & 1) == 0 ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_DriveSide_DriveSpinUp");
      node = new DefaultMutableTreeNode(cfgObj);
      drvSideParamNode.add(node);
      long smart = (mode & 0x30000) >> 16;
      String smartMode = "";
      if (smart == 0) { smartMode = mainFrame.getProperty("Disabled");
      } else if (smart == 1) { smartMode = mainFrame.getProperty("DriveSideDetectOnly");
      } else if (smart == 2) { smartMode = mainFrame.getProperty("DriveSideCloneOnly");
      } else if (smart == 3) { smartMode = mainFrame.getProperty("DriveSideCopyAndReplace"); }
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideSmart")+":", smartMode, "XML_TAG_DriveSide_SmartMode");
      node = new DefaultMutableTreeNode(cfgObj);
      drvSideParamNode.add(node);
    }
  }

  /**
   * Fills the tree with fixed sample values for dummy mode.
   */
  private void setDummyTreeData() {
    // Unlike the set...NodeData methods, this does not empty the category nodes first. Each call
    // adds its nodes after any that are already there.
    cfgObj = new CfgInfoObject(null, "Controller Name:", "AcmeCtlr", "XML_TAG_Controller_Name");
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, "Logo Name:", "ES-U16U G2A2", "XML_TAG_Logo_Name");
    node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, "Vendor:", "Acme", "XML_TAG_Vendor_Name");
    node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, "Model:", "ES-U16U G2A2", "XML_TAG_Model_Name");
    node = new DefaultMutableTreeNode(cfgObj);
    ctlrSettingNode.add(node);

    // Logical Drive
    DefaultMutableTreeNode child = null, child_child;
    cfgObj = new CfgInfoObject(null, "Logical Drive", "0", "XML_TAG_LogicalDrive");
    node = new DefaultMutableTreeNode(cfgObj);
    ldSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, "Logical Drive ID:", "3ADD9DE1", "XML_TAG_LogicalDrive_ID");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "RAID Level:", "RAID 5", "XML_TAG_LogicalDrive_RaidLevel");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Size:", "8000MB", "XML_TAG_LogicalDrive_Size");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Status:", "Good", "XML_TAG_LogicalDrive_Status");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Partition", "", "XML_TAG_Partition_Setting");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Index:", "0", "XML_TAG_Partition_Index");
    child_child = new DefaultMutableTreeNode(cfgObj);
    child.add(child_child);
    cfgObj = new CfgInfoObject(null, "Offset(MB):", "0", "XML_TAG_Partition_Offset");
    child_child = new DefaultMutableTreeNode(cfgObj);
    child.add(child_child);
    cfgObj = new CfgInfoObject(null, "Size(MB):", "5000", "XML_TAG_Partition_Size");
    child_child = new DefaultMutableTreeNode(cfgObj);
    child.add(child_child);
    cfgObj = new CfgInfoObject(null, "Index:", "1", "XML_TAG_Partition_Index");
    child_child = new DefaultMutableTreeNode(cfgObj);
    child.add(child_child);
    cfgObj = new CfgInfoObject(null, "Offset(MB):", "5000", "XML_TAG_Partition_Offset");
    child_child = new DefaultMutableTreeNode(cfgObj);
    child.add(child_child);
    cfgObj = new CfgInfoObject(null, "Size(MB):", "3000", "XML_TAG_Partition_Size");
    child_child = new DefaultMutableTreeNode(cfgObj);
    child.add(child_child);

    cfgObj = new CfgInfoObject(null, "Max Queue I/O Count:", "256", "XML_TAG_HostSide_MaxIoCount");
    node = new DefaultMutableTreeNode(cfgObj);
    hostSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "LUNs per Host SCSI ID:", "8", "XML_TAG_HostSide_LunsPerID");
    node = new DefaultMutableTreeNode(cfgObj);
    hostSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Disk Access Delay Time:", "25 sec", "XML_TAG_DriveSide_DelayTime");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Periodic Drive Check Time:", "1 sec", "XML_TAG_DriveSide_DriveCheckPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Periodic SAF-TE and SES Device Check Time:", "30 sec", "XML_TAG_DriveSide_DeviceCheckPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Periodic Auto-Detect Failure Drive Swap Check Time:", "5 sec", "XML_TAG_DriveSide_SwapCheckPeriod");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Auto-Assign Global Spare Drive:", "Enabled", "XML_TAG_DriveSide_AutoAssignGlobal");
    node = new DefaultMutableTreeNode(cfgObj);
    drvSideParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Rebuild Priority:", "Low", "XML_TAG_DiskArray_Priority");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Verification on LD Initialization Writes:", "Disabled", "XML_TAG_DiskArray_InitialWrite");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Verification on LD Rebuild Writes:", "Disabled", "XML_TAG_DiskArray_RebuildWrite");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Verification on Normal Drive Writes:", "Disabled", "XML_TAG_DiskArray_NormalWrite");
    node = new DefaultMutableTreeNode(cfgObj);
    diskArrayParamNode.add(node);

    cfgObj = new CfgInfoObject(null, "Write-Back cache:", "Enabled", "XML_TAG_CacheParam_WritePolicy");
    node = new DefaultMutableTreeNode(cfgObj);
    cacheParamNode.add(node);
    cfgObj = new CfgInfoObject(null, "Optimization for I/O:", "Sequantial", "XML_TAG_CacheParam_OptimizeOption");
    node = new DefaultMutableTreeNode(cfgObj);
    cacheParamNode.add(node);

    // The serial ports, and below the WWN and channel branches, still come from mainFrame.device
    // even in dummy mode.
    int[] rs232;
    Vector v = mainFrame.device.ctlrParameter.getRs232Parameter();
    for (int i=0; i < v.size(); i++) {
       rs232 = (int[])v.elementAt(i);
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("COM"), Integer.toString(i+1), "XML_TAG_Communication_Rs232");
       node = new DefaultMutableTreeNode(cfgObj);
       communicationSettingNode.add(node);
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneBaudRate")+":", Integer.toString((int)( 300 * Math.pow(2 , rs232[1])) ), "XML_TAG_Communication_Rs232_Baudrate");
       child = new DefaultMutableTreeNode(cfgObj);
       node.add(child);
       cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneTermEmu")+":", (rs232[0] == 0) ? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled"), "XML_TAG_Communication_Rs232_Emulation");
       child = new DefaultMutableTreeNode(cfgObj);
       node.add(child);
    }
    cfgObj = new CfgInfoObject(null, "LAN:", "0", "XML_TAG_Communication_Lan");
    node = new DefaultMutableTreeNode(cfgObj);
    communicationSettingNode.add(node);
    cfgObj = new CfgInfoObject(null, "Mac Address:", "00:D0:23:04:B3:63", "XML_TAG_Communication_Lan_MacAddr");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Mode:", "Static", "XML_TAG_Communication_Lan_Mode");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "IP Address:", "192.168.199.249", "XML_TAG_Communication_Lan_IpAddr");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Sub-Netmask:", "255.255.0.0", "XML_TAG_Communication_Lan_SubMask");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    cfgObj = new CfgInfoObject(null, "Gateway:", "192.168.1.254", "XML_TAG_Communication_Lan_Gateway");
    child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    setWWNnameTreeNodeData();
    setChannelTreeNodeDataWithHostLunMap();
  }

  /**
   * Rebuilds the host-side branch from page 6,1. A queue count index n above 0 is shown as 1 <<
   * (n-1), so 9 shows 256, and 0 shows Auto. The LUN count is shown as the device returns it.
   */
  public void setHostSideTreeNodeData(){
    // Host Side
     hostSideParamNode.removeAllChildren();
     // set node values
     cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideMaxQueueIo")+":",
        device.getPage61().getCurrentHostQueCount()==0?mainFrame.getProperty("HostSideMaxQueueIoAuto"):Integer.toString(0x1 << (device.getPage61().getCurrentHostQueCount()-1)),
        "XML_TAG_HostSide_MaxIoCount");
     DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
     hostSideParamNode.add(node);
     cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideLunOfScsi")+":", Integer.toString(device.getPage61().getCurrentLuns()), "XML_TAG_HostSide_LunsPerID");
     node = new DefaultMutableTreeNode(cfgObj);
     hostSideParamNode.add(node);
  }

  /**
   * Rebuilds the logical drive branch. One node is added per drive, with RAID level, size and
   * status, and a partition node that lists each partition's index, offset and size.
   */
  public void setLogicalDriveTreeNodeData(){
    DefaultMutableTreeNode node, child,child_child;
    ldSettingNode.removeAllChildren();
    DummyLD ld;
    for (Iterator iter = mainFrame.device.LDs.values().iterator(); iter.hasNext();) {
      ld = (DummyLD)iter.next();
      cfgObj = new CfgInfoObject(ld, mainFrame.getProperty("LogicalDrive"), ld.getIdString(), "XML_TAG_LogicalDrive");
      node = new DefaultMutableTreeNode(cfgObj);
      ldSettingNode.add(node);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel")+":", ld.getRaidLvString(), "XML_TAG_LogicalDrive_RaidLevel");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SizeWithUnitLabel_MB")+":", Long.toString(ld.getSize()), "XML_TAG_LogicalDrive_Size");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerAssignment_Label")+":", mainFrame.getCtlrAssignItem(ld.getAssign()), "XML_TAG_LogicalVolume_Assignment");
      child = new DefaultMutableTreeNode(cfgObj);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Status")+":", ld.getStatusString(), "XML_TAG_LogicalDrive_Status");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      long offset = 0;
      long size = 0;
      ArrayList partList = ld.getPartition();
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelLabel"), "", "XML_TAG_Partition_Setting");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      for(int j = 0; j < partList.size(); j++){
        size = Long.parseLong(partList.get(j).toString());
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelPartIndex")+":", Integer.toString(j), "XML_TAG_Partition_Index");
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelPartOffsetMB")+":", Long.toString(offset), "XML_TAG_Partition_Offset");
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelPartSizeMB")+":", Long.toString(size), "XML_TAG_Partition_Size");
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        // Offsets are running totals of earlier sizes. For example, partitions of 5000 and 3000 MB
        // get offsets 0 and 5000.
        offset += size;
      }

    }
  }

  /**
   * Rebuilds the logical volume branch in the same shape as the drive branch, with size,
   * controller assignment and partitions whose offsets are running totals.
   */
  public void setLogicalVolumeTreeNodeData() {
    DefaultMutableTreeNode node, child,child_child;
    lvSettingNode.removeAllChildren();
    DummyLV lv;
    int i = 0;
    for (Iterator iter = mainFrame.device.LVs.values().iterator(); iter.hasNext();) {
      lv = (DummyLV)iter.next();
      cfgObj = new CfgInfoObject(lv, mainFrame.getProperty("LogicalVolume"), lv.getIdString(), "XML_TAG_LogicalVolume");
      node = new DefaultMutableTreeNode(cfgObj);
      lvSettingNode.add(node);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SizeWithUnitLabel_MB")+":", Long.toString(lv.getSize()), "XML_TAG_LogicalVolume_Size");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerAssignment_Label")+":", mainFrame.getCtlrAssignItem(lv.getAssign()), "XML_TAG_LogicalVolume_Assignment");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      long offset = 0;
      long size = 0;
      ArrayList partList = lv.getPartition();
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelLabel"), "", "XML_TAG_Partition_Setting");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      for(int j = 0; j < partList.size(); j++){
        size = Long.parseLong(partList.get(j).toString());
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelPartIndex")+":", Integer.toString(j), "XML_TAG_Partition_Index");
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelPartOffsetMB")+":", Long.toString(offset), "XML_TAG_Partition_Offset");
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("partitionPanelPartSizeMB")+":", Long.toString(size), "XML_TAG_Partition_Size");
        child_child = new DefaultMutableTreeNode(cfgObj);
        child.add(child_child);
        offset += size;
      }
    }
  }

  /**
   * Creates each category node with the three-argument CfgInfoObject and adds it to the root in a
   * fixed order. That order is kept in both exports.
   */
  private void setNodeData() {
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SystemInformation"), "XML_TAG_System_Information");
    SysInfoNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(SysInfoNode);

    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting"), "XML_TAG_Controller_Setting");
    ctlrSettingNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(ctlrSettingNode);
    cfgObj = new CfgInfoObject( null, mainFrame.getProperty("LogicalDriveSetting"), "XML_TAG_LogicalDrive_Setting");
    ldSettingNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(ldSettingNode);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("LogicalVolumeSetting"), "XML_TAG_LogicalVolume_Setting");
    lvSettingNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(lvSettingNode);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ChannelSetting"), "XML_TAG_Channel_Setting");
    chSettingNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(chSettingNode);
    cfgObj = new CfgInfoObject( null, mainFrame.getProperty("hostLunMapLunList"), "XML_TAG_Host_Lun_Setting");
    lunSettingNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(lunSettingNode);
    // The WWN category exists only when fibre channels are present. The field stays null
    // otherwise.
    if (mainFrame.device.lstmodfibreChannelList.size() > 0) {
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWN"), "XML_TAG_WWN_Setting");
      wwnAliasSettingNode = new DefaultMutableTreeNode(cfgObj);
      rootNode.add(wwnAliasSettingNode);
    }

    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSidePara"), "XML_TAG_HostSide_Setting");
    hostSideParamNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(hostSideParamNode);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSidePara"), "XML_TAG_DriveSide_Setting");
    drvSideParamNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(drvSideParamNode);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneParmeter"), "XML_TAG_DiskArray_Setting");
    diskArrayParamNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(diskArrayParamNode);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCache"), "XML_TAG_CacheParam_Setting");
    cacheParamNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(cacheParamNode);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneCommunicate"), "XML_TAG_Communication_Setting");
    communicationSettingNode = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(communicationSettingNode);
  }

  /**
   * Fills every branch from the device in category order. The WWN branch is filled right after the
   * channel branch.
   */
  private void setRealTreeData() {
    setSysInfoTreeNodeData();
    setControllerTreeNodeData();
    setLogicalDriveTreeNodeData();
    setLogicalVolumeTreeNodeData();
    setChannelTreeNodeDataWithHostLunMap();
    setWWNnameTreeNodeData();
    setHostSideTreeNodeData();
    setDriveSideTreeNodeData();
    setDiskArrayTreeNodeData();
    setCacheParameterNodeData();
    setCommunicationNodeData();
  }

  /**
   * Rebuilds the system information branch from the controller parameters. No parser reads this
   * section back, so these values are only exported.
   */
  public void setSysInfoTreeNodeData() {
    // System Information
    DefaultMutableTreeNode node;
    SysInfoNode.removeAllChildren();
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_CpuType")+":", mainFrame.device.ctlrParameter.controllerParam.getCputype(), "XML_TAG_Controller_CpuType");
    node = new DefaultMutableTreeNode(cfgObj);
    SysInfoNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_CacheSize")+":", mainFrame.device.ctlrParameter.controllerParam.getCacheSize(), "XML_TAG_Controller_CacheSize");
    node = new DefaultMutableTreeNode(cfgObj);
    SysInfoNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_FwVersion")+":", mainFrame.device.ctlrParameter.controllerParam.getFwVersion(), "XML_TAG_Controller_FwVersion");
    node = new DefaultMutableTreeNode(cfgObj);
    SysInfoNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_BrVersion")+":", mainFrame.device.ctlrParameter.controllerParam.getBrVersion(), "XML_TAG_Controller_BrVersion");
    node = new DefaultMutableTreeNode(cfgObj);
    SysInfoNode.add(node);
    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_SerialNo")+":", mainFrame.device.ctlrParameter.controllerParam.getSerialNumber(), "XML_TAG_Controller_SerialNo");
    node = new DefaultMutableTreeNode(cfgObj);
    SysInfoNode.add(node);
  }

  private void setTreeData() {
    setNodeData();
    initTreeData();
  }

  /**
   * One alias node is added per WWN entry, each with its name and host ID. The early return keeps
   * this method from touching wwnAliasSettingNode when setNodeData did not create it.
   */
  public void setWWNnameTreeNodeData() {
    if (mainFrame.device.lstmodfibreChannelList.size() == 0) { return; }
    wwnAliasSettingNode.removeAllChildren();
    ArrayList wwns = mainFrame.device.WNs;
    for (int i = 0; i < wwns.size(); i++) {
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWNalias"), "", "XML_TAG_WWN_Alias");
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
      wwnAliasSettingNode.add(node);
      DummyWWName wwn = (DummyWWName)wwns.get(i);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWNname")+":", wwn.wwname, "XML_TAG_WWN_Name");
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
      cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWNhostID")+":", wwn.hostid, "XML_TAG_WWN_Host_ID");
      child = new DefaultMutableTreeNode(cfgObj);
      node.add(child);
    }
  }

}
