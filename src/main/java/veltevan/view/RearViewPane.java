/*
 * Renders a rear view of a storage enclosure and animates its LEDs. A constructor picks a layout
 * definition: either the device's own model definition for this sequence number, or a named file.
 * It binds layout LEDs to SAFTE fan, power and battery devices. drawOtherLeds then composes the
 * layout, controller images and static LEDs into viewImage, rotated to the device's angle. jbInit
 * starts a RearviewThread that waits until setStart is called. It then redraws LED states onto
 * viewImage through g2d about every 500 ms and builds the HTML tooltip, using busy, cache and
 * redundancy flags that refreshIOStatus sets every tenth pass.
 */
package veltevan.view;

import jalterix.Device;
import jalterix.SAFTE.Battery;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.Channel;
import jalterix.data.HostDriveStatisticsPage_RWCount;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import tool.SwingWorker;
import veltevan.MainFrame;
import veltevan.view.model.Led;
import veltevan.view.model.ParseDef;


public class RearViewPane extends JPanel
{
  /**
   * Supplies the device, settings, image lookup and the dummyMode flag used throughout.
   */
  MainFrame parent;
  /**
   * Graphics of the current viewImage; the refresh thread draws live LEDs through it, and
   * drawOtherLeds replaces it whenever it rebuilds the image.
   */
  Graphics2D g2d;

  /**
   * Layout definition holding the LED groups, controller positions and controller rotations. init
   * binds group 1 to power supplies and group 2 to fans, and the thread draws group 0 by name at
   * the controller position.
   */
  ParseDef parse;
  String controllerPic;
  String layoutPic;
  /**
   * 0 is the enclosure holding the controllers; a higher value selects JBODs entry seqNum - 1 and
   * device.modelDef[seqNum].
   */
  int seqNum = 0;
  /**
   * Definition file name, compared with the model prefix to decide whether the rotation is
   * mirrored.
   */
  String def;

  /**
   * Controller image per slot, index 0 and 1; the slot without the active controller shows a
   * second controller, a fan or a cover image.
   */
  ImageIcon[] conImage = new ImageIcon[2];
  ImageIcon layoutImage;
  boolean isRedundant = false;
  public boolean isHostBusy, isDriveBusy, isDirtyCache, isRedundantOK;
  int width;
  int height;
  int origiWidth;
  int origiHeight;
  String toolTip = "";
  /**
   * Slot of the active controller; it is used as an index into conImage alongside 1 - ctlrSlot, so
   * it is expected to be 0 or 1.
   */
  int ctlrSlot = 0;
  /**
   * Quarter turns derived from the device rotate angle in drawOtherLeds; the thread compares it
   * with the current angle to detect a change.
   */
  int angel;
  private JPanel parentPane;
  RearviewThread rearviewThread;
  private String fan_middle;
  private String ctlr_dummy, ctlr_er_dummy;
  /**
   * SAFTE units backing this view; drawOtherLeds reads the first one's device ID for the DIP
   * display.
   */
  private ArrayList safteUnits = new ArrayList();
  BufferedImage viewImage;
  /**
   * Extra LED drawn on the partner slot beside READY; jbInit creates it only when isRedundant.
   */
  Led ledRedundant;
  int driveChlType = -1;
  /**
   * Builds from a named definition file via init_others, then starts the refresh thread; a thrown
   * exception is printed and leaves the pane partly built.
   */
  public RearViewPane(MainFrame mainFrame, JPanel par, int seqNum, String defFilename) {
    angel = 0;
    parent = mainFrame;
    parentPane = par;
    def = defFilename;
    this.seqNum = seqNum;
    try {
      init_others(def);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds from device.modelDef[seqNum] via init; fan_middle is read first because init may use it
   * for the second slot.
   */
  public RearViewPane(MainFrame mainFrame, JPanel par, int seqNum)
  {
    angel = 0;
    parent = mainFrame;
    parentPane = par;
    fan_middle = parent.getSets("fanMiddle");
    this.seqNum = seqNum;
    try {
      init();
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Recomposes the static picture: white background, layout, each controller image at its slot
   * position, and controller LEDs reset to status 0. It then adds fan and power LEDs, optional DIP
   * indicators, and the rotation. Both init methods call it, and so does the thread when the
   * rotation or controller slot changes; later thread draws go onto the new image because g2d is
   * replaced.
   */
  public void drawOtherLeds()
  {
	  origiWidth = layoutImage.getIconWidth();
	  origiHeight = layoutImage.getIconHeight();
	  // The layout's size is the canvas size; controller images are placed inside it.
	  BufferedImage bi = new BufferedImage(origiWidth, origiHeight, BufferedImage.TYPE_INT_RGB);
	  Graphics2D g2 = bi.createGraphics();
	  g2.setColor(Color.WHITE);
	  g2.fillRect(0,0, origiWidth, origiHeight);
	  g2.drawImage(layoutImage.getImage(), 0, 0, null);
	  ArrayList leds;
	  for (int i = 0; i < 2; i++)
	  {
	      // Slots without a position in the definition are skipped entirely.
	      if (parse.getCtlrPos(i) == null) {
	        continue;
	      }
	      // A failure while placing or drawing a controller image is swallowed so the rest still
	      // draws.
	      try{
		      parse.recalCtlrPos(i, origiWidth, origiHeight,
		    		  conImage[i].getIconWidth(), conImage[i].getIconHeight());
		      g2.drawImage(conImage[i].getImage(),
			        parse.getCtlrPos(i)[0][0],
			        parse.getCtlrPos(i)[1][0], null);
	      }catch(Exception e){}
	      // On the main enclosure only, controller LEDs are drawn for every slot when redundant,
	      // otherwise just for the active slot. Each is forced to status 0 here and lit later by
	      // the thread.
	      if (seqNum == 0 && (isRedundant || (!isRedundant && i == ctlrSlot))) {
	        leds = parse.getLed(0);
	      for (int j = 0; (leds != null) && j < leds.size(); j++) {
	          Led led = (Led)leds.get(j);
	          led.status = 0;
	          led.recalPos(conImage[i].getIconWidth(), conImage[i].getIconHeight());
	          led.draw(g2, (0 + parse.getCtlrRotate(0)),

	            parse.getCtlrPos(0)[0][0],
	            parse.getCtlrPos(0)[1][0]);
	        }
	      }
	  }

	  // Fan LEDs, then power LEDs, scaled to the full layout with no rotation or offset.
	  leds = parse.getLed(2);

	  for (int j = 0; (leds != null) && j < leds.size(); j++) {
	      Led led = (Led)leds.get(j);
	      led.recalPos(origiWidth, origiHeight);
	      led.draw(g2, 0, 0, 0);
	  }
	  leds = parse.getLed(1);
	  for (int j = 0; (leds != null) && j < leds.size(); j++) {
	      Led led = (Led)leds.get(j);
	      led.recalPos(origiWidth, origiHeight);
	      led.draw(g2, 0, 0, 0);
	  }
	  driveChlType = parent.device.getDriveChannelType();
	  // DIP indicators appear only on expansion enclosures on fibre drive channels, and only when
	  // the supportShowDipSwitch setting is true.
	  if( (seqNum > 0) && (driveChlType == Channel.FIBER) &&
			  parent.getSets("supportShowDipSwitch").equalsIgnoreCase("true")){
		  ImageIcon GreenSquareLed = parent.getImageIcon("ledSquareGreen");
		  ImageIcon RedSquareLed = parent.getImageIcon("ledSquareRed");
		  int deviceId = 0;
		  // In dummy mode the ID is made from seqNum, e.g. seqNum 2 gives 0x20; otherwise the
		  // first SAFTE unit supplies it.
		  if(parent.dummyMode)
			  deviceId = seqNum * 0x10;
		  else
			  deviceId = ((SAFTEUnit)safteUnits.get(0)).deviceID;
		  int dipValue = 0;
		  // IDs 0x70 to 0x76 map to 0 to 6 directly, so 0x72 gives 2. Lower IDs use the upper
		  // nibble through integer division, so 0x30 gives 3. 0x77 and above leave 0.
		  if(deviceId >= 0x70 && deviceId < 0x77)
			  dipValue = deviceId - 0x70;
		  else if(deviceId < 0x70)
			  dipValue = (int)Math.floor(deviceId/16);

		  // Three square indicators at x 253, 260 and 267 show bits 0, 1 and 2, green when set and
		  // red when clear; a value of 3 gives green, green, red.
		  if((dipValue&1) == 1)
			  g2.drawImage(GreenSquareLed.getImage(), 253, 9,null);
		  else
			  g2.drawImage(RedSquareLed.getImage(), 253, 9, null);

		  if((dipValue&2) == 2)
			  g2.drawImage(GreenSquareLed.getImage(), 260, 9,null);
		  else
			  g2.drawImage(RedSquareLed.getImage(), 260, 9, null);

		  if((dipValue&4) == 4)
			  g2.drawImage(GreenSquareLed.getImage(), 267, 9,null);
		  else
			  g2.drawImage(RedSquareLed.getImage(), 267, 9, null);
	  }

	  // rotate_angel is in degrees, so 270 gives 3 quarter turns. For definitions starting with
	  // the model prefix other than its rear file, the count is mirrored and 3 becomes 1.
	  angel = (int)Math.floor(parent.device.rotate_angel[seqNum] / 90);
	  if (def.startsWith("ER2510") && !def.equals("ER2510_rear.def"))
	        angel = (4 - angel) % 4;
	  ParameterBlock pb = new ParameterBlock();
	  pb.addSource(bi);
	  pb.add(0.0F);
	  pb.add(0.0F);
	  // JAI Rotate takes the origin x, the origin y, an angle in radians and an interpolation. 360
	  // - angel * 90 turns the image back, e.g. angel 1 gives 270 degrees, about 4.712 rad. Index
	  // 0 is nearest-neighbour interpolation.
	  pb.add((float)((360 - angel * 90) * 3.141592653589793D / 180.0D));
	  pb.add(Interpolation.getInstance(0));
	  viewImage = JAI.create("Rotate", pb, null).getAsBufferedImage();
	  // The thread draws onto this graphics, so LED updates land in the rotated image.
	  g2d = (Graphics2D)viewImage.getGraphics();
	  // The preferred size comes from the rotated image rather than the layout.
	  width = viewImage.getWidth();
	  height = viewImage.getHeight();
	  // Both this pane and its container are revalidated, since the preferred size can change.
	  revalidate();
	  repaint();
	  parentPane.revalidate();
	  parentPane.repaint();
  }

  @Override
  public Dimension getPreferredSize() {
    return getViewSize();
  }

  private Dimension getViewSize()
  {
    return new Dimension(width, height);
  }

  /**
   * Decides redundancy and picks cover images. It binds LEDs to SAFTE sub-devices for the
   * controller enclosure (case 0) or for a JBOD, loads images, and pre-rotates controller images
   * per slot. It ends by drawing via drawOtherLeds, which needs parse, layoutImage and conImage
   * already set.
   */
  private void init()
  {
    // Redundant in dummy mode, or when the redundant config is non-zero and its low three bits are
    // not all set: 0x05 counts, 0x07 and 0 do not.
    if (parent.dummyMode)
      isRedundant = true;
    else if ((parent.device.getRedundantCfg() != 0) &&
             ((parent.device.getRedundantCfg() & 0x7) != 7)) {
      isRedundant = true;
    }

    parse = parent.device.modelDef[seqNum];
    def = parse.file;
    // Both cover images come from the definition first and fall back to their own setting only
    // when the definition has none.
    ctlr_dummy = parse.getCoverPic();
    if(ctlr_dummy == null){
		ctlr_dummy = parent.getSets("ctlrDummy");
	}
    ctlr_er_dummy = parse.getCoverPic();
    if(ctlr_er_dummy == null){
		ctlr_er_dummy = parent.getSets("ctlrErDummy");
	}
    int fanIdx;
    ArrayList fanLeds;
    int powerIdx;
    ArrayList powerLeds;
    SAFTEUnit unit;
    switch (seqNum)
    {
    case 0:
      fanIdx = 0;
      fanLeds = parse.getLed(2);
      powerIdx = 0;
      powerLeds = parse.getLed(1);
      parse.getLed(0);
      layoutPic = parse.getLayout();
      layoutImage = parent.getImageIcon(null, layoutPic);
      if (parent.dummyMode)
        ctlrSlot = 0;
      else
    	ctlrSlot = parent.device.realDevice.getControllerSlot();
      
      // Units kept for the controller enclosure are type 2, type 3 at I2C index 0, or, when no I2C
      // units exist, type 4 with a non-empty logical unit ID at SES index 0. The sub-devices of
      // every kept unit are bound, so several units share the fan and power counters.
      if (!parent.dummyMode) {
        Set key = parent.device.realDevice.SAFTEDevices.keySet();
        Iterator iter;
          iter = key.iterator();
          while (iter.hasNext()) {
            unit = (SAFTEUnit)iter.next();

            if ((unit.typeCode == 2) ||
                ((unit.typeCode == 3) &&
                 (unit.I2CIndex == 0)) ||
                ((parent.device.i2cTotal == 0) &&
                 (unit.typeCode == 4) &&
                 (unit.logicalUnitIDString != null) &&
                 (unit.logicalUnitIDString.length() > 0) &&
                 (unit.SESIndex == 0))) {

              safteUnits.add(unit);

              ArrayList subDevice = (ArrayList)parent.device.realDevice.SAFTEDevices.get(unit);
              Iterator iter2 = subDevice.iterator();
              while (iter2.hasNext()) {
                SAFTEDevice dev = (SAFTEDevice)iter2.next();
                Led led;
                switch (dev.typeCode) {
                case 2: //cooling
                  // Fans belonging to a type 2 unit are not bound; other fans take the next fan
                  // LED in order, and the final fanIdx later chooses the second slot's image.
                  if ((fanLeds != null) && (dev.safteUnit.typeCode != 2)) {
                    led = (Led)fanLeds.get(fanIdx++);
                    led.setDevice(dev);
                  }
                  break;
                case 1: //power supply
                  if (powerLeds != null) {
                    led = (Led)powerLeds.get(powerIdx++);
                    led.setDevice(dev);
                  }
                  break;
                case 11: //battery
                  led = parse.getCtlrLed("BBU");
                  if (led != null) {
                    led.setDevice(dev);
	                // For the matching model prefix the battery LED moves 32 pixels right per
	                // slot, so slot 1 shifts it by 32.
	                if (parent.device.getModelName().startsWith("ER2510")) {
	                	//get rear slot number
	    	            led.x = led.x + ((ctlrSlot)*32);
	                }
                  }
                  break;
                }

              }

            }
          }

      }

      controllerPic = parse.getCtlrPic();
      // The active slot gets the controller picture. The other slot gets, in order of precedence:
      // another controller when redundant, the middle fan image when exactly three fans were
      // bound, a cover for the FS variant, or the plain dummy cover.
      conImage[ctlrSlot] = parent.getImageIcon(null, controllerPic);
      if (isRedundant) {
        conImage[1 - ctlrSlot] = parent.getImageIcon(null, controllerPic);
      } else if (fanIdx == 3) {
        conImage[1 - ctlrSlot] = parent.getImageIcon(null, fan_middle);
      }else if (parent.device.getModelName().startsWith("ER2510FS")) {
    	  // change image ER2510FS, show one/double controller card. 
    	  if(parent.device.getModelName().endsWith("D")){
    		  // For names ending in D with the controller in slot 0, the single-controller setting
    		  // replaces the cover image.
    		  if(ctlrSlot == 0){
    			  ctlr_er_dummy = parent.getSets("ctlrErDSingle");
    		  }
    	  }
          conImage[1 - ctlrSlot] = parent.getImageIcon(null, ctlr_er_dummy);
      } else {
          conImage[1 - ctlrSlot] = parent.getImageIcon(null, ctlr_dummy);

      }
      break;
    default: //JBOD enclosure
      if (!parent.dummyMode) {
        // The JBOD entry holds the channel number at index 0 and the device ID at index 1. The
        // unit matching both, of type 4 or of type 3 with a positive I2C index, becomes the only
        // entry, and a later match replaces an earlier one.
        Vector jbodData = (Vector)parent.device.JBODs.get(seqNum - 1);
        Set key = parent.device.realDevice.SAFTEDevices.keySet();

        Iterator iter = key.iterator();

        while (iter.hasNext()) {
          unit = (SAFTEUnit)iter.next();
          if (((unit.typeCode == 4) ||
               ((unit.typeCode == 3) &&
                (unit.I2CIndex > 0))) &&
              (((Integer)jbodData.get(0)).intValue() == unit.channelNum) &&
              (((Integer)jbodData.get(1)).intValue() == unit.deviceID)
              ) {
            safteUnits.clear();
            safteUnits.add(unit);
          }
        }
        fanIdx = 0;
        fanLeds = parse.getLed(2);
        powerIdx = 0;
        powerLeds = parse.getLed(1);

        unit = null;
        // With no match, get(0) throws; the exception is printed and unit stays null.
        try {
          unit = (SAFTEUnit)safteUnits.get(0);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        ArrayList subDevice = (ArrayList)parent.device.realDevice.SAFTEDevices.get(unit);
        Iterator iter2 = subDevice.iterator();
        while (iter2.hasNext()) {
          SAFTEDevice dev = (SAFTEDevice)iter2.next();
          Led led;
          switch (dev.typeCode) {
          case 2: //cooling
            try {
              led = (Led)fanLeds.get(fanIdx++);
              led.setDevice(dev);
            } catch (IndexOutOfBoundsException iEx) {
              //more fans than fan leds in the layout
            }
            break;
          case 1: //power supply
            led = (Led)powerLeds.get(powerIdx++);
            led.setDevice(dev);
            break;
          }
        }
      }

      layoutPic = parse.getLayout();
      layoutImage = parent.getImageIcon(null, layoutPic);

      controllerPic = parse.getCtlrPic();
      // For JBODs, slot 0 shows the controller picture and slot 1 shows the definition's cover, or
      // ctlr_dummy when there is none.
      conImage[0] = parent.getImageIcon(null, controllerPic);

      if(parse.getCoverPic() == null){
    	  conImage[1] = parent.getImageIcon(null, ctlr_dummy);
      }else{
          conImage[1] = parent.getImageIcon(null, parse.getCoverPic());

      }
      break;
    }
    // A controller image with a non-zero rotation in the definition is redrawn turned by that many
    // quarter turns (1 gives pi/2 radians) before drawOtherLeds places it. The copy has no alpha
    // channel, so transparent areas become black.
    for (int i = 0; i < 2; i++) {
      if (parse.getCtlrRotate(i) != 0) {
        BufferedImage bi = new BufferedImage(conImage[i].getIconWidth(),
                                             conImage[i].getIconHeight(),
                                             BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bi.createGraphics();

        g2d.drawImage(conImage[i].getImage(), 0, 0, null);

        ParameterBlock pb = new ParameterBlock();
        pb.addSource(bi);
        pb.add(0.0F);
        pb.add(0.0F);
        pb.add((float)(parse.getCtlrRotate(i) * 90 * 3.141592653589793D /
                       180.0D));
        pb.add(Interpolation.getInstance(0)); ;

        PlanarImage image = JAI.create("Rotate", pb, null);
        conImage[i] = new ImageIcon(image.getAsBufferedImage());
      }
    }
    drawOtherLeds();
  }

  /**
   * Works like init, but parses the given definition file itself and always treats the enclosure
   * as a controller enclosure. Fan and power LED lookups are bounds-checked, so surplus devices
   * are ignored.
   */
  private void init_others(String def)
  {
    if (parent.dummyMode)
      isRedundant = true;
    else if ((parent.device.getRedundantCfg() != 0) &&
             ((parent.device.getRedundantCfg() & 0x7) != 7)) {
      isRedundant = true;
    }

    parse = new ParseDef(parent);
    parse.parseCtlrDef(def);
    int fanIdx = 0;
    ArrayList fanLeds = parse.getLed(2);
    int powerIdx = 0;
    ArrayList powerLeds = parse.getLed(1);
    parse.getLed(0);
    SAFTEUnit unit;
      layoutPic = parse.getLayout();
      layoutImage = parent.getImageIcon(null, layoutPic);

      if (parent.dummyMode)
        ctlrSlot = 0;
      else
    	ctlrSlot = parent.device.realDevice.getControllerSlot();
      

      if (!parent.dummyMode) {
        Set key = parent.device.realDevice.SAFTEDevices.keySet();
        Iterator iter = key.iterator();
        while (iter.hasNext()) {
          unit = (SAFTEUnit)iter.next();
          // Every type 2 or type 3 unit is bound. safteUnits is cleared each time, so only the
          // last unit remains, while the fan and power indices keep running across units.
          if ((unit.typeCode == 2) ||
        		  (unit.typeCode == 3)
              ) {

            safteUnits.clear();
            safteUnits.add(unit);

            ArrayList subDevice = (ArrayList)parent.device.realDevice.SAFTEDevices.get(unit);
            Iterator iter2 = subDevice.iterator();
            while (iter2.hasNext()) {
              SAFTEDevice dev = (SAFTEDevice)iter2.next();
              Led led;
              switch (dev.typeCode) {
              case 2: //cooling
                led = (fanLeds != null && fanIdx < fanLeds.size()) ? (Led)fanLeds.get(fanIdx++) : null;
                if (led != null) {
        					String modelName =  parent.device.getModelName();
        					// For model names ending in D, the fan LED is offset by two per
        					// controller slot: with ctlrSlot 1 the first fan binds LED index 2
        					// instead of 0, and the LED fetched as led is left unbound.
        					if(modelName.endsWith("D")){
        						Led led1 = ((fanIdx-1) + (ctlrSlot * 2) < fanLeds.size()) ? (Led)fanLeds.get((fanIdx-1) + (ctlrSlot * 2)) : null;
        						if (led1 != null)
        							led1.setDevice(dev);
        					} else{
        						led.setDevice(dev);
        					}
      					}
                break;
              case 1: //power supply
                led = (powerLeds != null && powerIdx < powerLeds.size()) ? (Led)powerLeds.get(powerIdx++) : null;
                  if (led != null)
                     led.setDevice(dev);
                  break;
                case 11: //battery
                  led = parse.getCtlrLed("BBU");
                  if (led != null)
                    led.setDevice(dev);
                  break;
                }
              }
            }
          }
      }
    drawOtherLeds();
  }

  /**
   * Runs after the image is built. It creates the partner LED only when redundant, hooks ancestor
   * events and starts the thread, which stays idle until setStart.
   */
  void jbInit()
    throws Exception
  {
    if(isRedundant){
	    ledRedundant = new Led(parent, 0);
    }
    this.setBackground(parent.mainBackground);
    this.addAncestorListener(new RearViewPane_this_ancestorAdapter(this));
    rearviewThread = new RearviewThread(this);
    rearviewThread.start();
  }

  /**
   * Only copies the cached viewImage; all drawing happens in drawOtherLeds and in the thread.
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.drawImage(viewImage,0,0,null);
  }

  /**
   * Reads the host and drive counter pages twice in a row. Host or drive is flagged busy if any
   * read/write request or sector count grew between the two reads. Does nothing in dummy mode. An
   * exception is printed, and flags not yet assigned keep their previous values.
   */
  public void refreshIOStatus()
  {
    if (parent.dummyMode)
      return;

    Device device = parent.device.realDevice;

    HostDriveStatisticsPage_RWCount[] count = new HostDriveStatisticsPage_RWCount[4];
    try {
      // The order is host, drive, host, drive: count[2] is compared with count[0], and count[3]
      // with count[1].
      count[0] = device.getHostDriveStatisticPages_RWCount(true); //Host
      count[1] = device.getHostDriveStatisticPages_RWCount(false); //Drive

      count[2] = device.getHostDriveStatisticPages_RWCount(true); //Host
      count[3] = device.getHostDriveStatisticPages_RWCount(false); //Drive

      isDirtyCache = (device.getDirtyCacheBlock() > 0);

      isHostBusy = (count[2].diffOfReadRequest(count[0]) > 0) ||
          (count[2].diffOfWriteRequest(count[0]) > 0) ||
          (count[2].diffOfSectorRead(count[0]) > 0) ||
          (count[2].diffOfSectorWrite(count[0]) > 0);

      isDriveBusy = (count[3].diffOfReadRequest(count[1]) > 0) ||
          (count[3].diffOfWriteRequest(count[1]) > 0) ||
          (count[3].diffOfSectorRead(count[1]) > 0) ||
          (count[3].diffOfSectorWrite(count[1]) > 0);

      if (isRedundant) {
    	int rStatus = 0;
    	rStatus = device.getPeripheralDeviceStatus().getRedundantStatus();
        // Only redundant status 17 or 18 counts as healthy; any other value makes the thread light
        // the PARTNER LED.
        if(rStatus != 17 && rStatus != 18) {
            isRedundantOK = false;
        } else {
            isRedundantOK = true;
        }
      }

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * A start is attempted only when the current thread object is not alive; a RearViewPaneClosure
   * is launched each time.
   */
  void this_ancestorAdded(AncestorEvent e)
  {
    if (!rearviewThread.isAlive())
      rearviewThread.start();
    new RearViewPaneClosure(this).start();
  }

  /**
   * Pauses the loop, which falls back to wait() on a later pass; the thread itself stays alive.
   */
  void this_ancestorRemoved(AncestorEvent e)
  {
	rearviewThread.setStop();
  }

  /**
   * Marks the current thread as ended and swaps in a fresh, unstarted one. notifyAll needs old's
   * monitor, which run keeps except while in wait(), so taking it can block until the loop goes
   * idle.
   */
  public void removeNotify()
  {
    super.removeNotify();
    // taken out of the window: the thread ends, a new one starts if the pane is shown again
    final RearviewThread old = rearviewThread;
    old.isEnd = true;
    rearviewThread = new RearviewThread(this);
    // a waiting thread is woken to end
    new SwingWorker() {
      public Object construct() { synchronized (old) { old.notifyAll(); } return this; }
    }.start();
  }

  /**
   * Refresh loop bound to one pane. run holds the thread's own monitor for its whole life,
   * including the 500 ms sleep, and releases it only inside wait().
   */
  static class RearviewThread extends Thread
  {
    private final RearViewPane pane;
    /**
     * Set by setStart and cleared by setStop; while false the loop waits.
     */
    boolean isContinue;
    /**
     * volatile so the flag set from removeNotify is seen at the top of the loop.
     */
    volatile boolean isEnd;
    /**
     * Cycles 0 to 9; device status and I/O counters are read again only when it is 0.
     */
    int tick;
    RearviewThread(RearViewPane pane)
    {
      this.pane = pane;
      isContinue = false;
      tick = 0; //refresh detail info of device by few tick
    }

    /**
     * Each active pass redraws the base image if the rotation or controller slot changed. It then
     * sets every LED's status and color, draws it onto pane.g2d and collects status text for the
     * tooltip, repaints, and sleeps 500 ms. An exception inside a pass is printed and the loop
     * continues.
     */
    public synchronized void run()
    {
      while (true) {
        if (isEnd)
          return;
        // While paused the loop waits; an interrupt is printed and the flags are checked again.
        if (!isContinue) {
          try {
            wait();
          }
          catch (InterruptedException ex) {
            ex.printStackTrace();
          }
          continue;
        }

        //check controller slot changed or rotate changed
        if (pane.def.startsWith("ER2510") && !pane.def.equals("ER2510_rear.def")) {
	          // Mirrored models store angel mirrored, so it is converted back before comparing,
	          // e.g. angel 1 corresponds to 270 degrees. A controller slot change is checked only
	          // for the other definitions.
	          if ( ((4-pane.angel) % 4 * 90) != pane.parent.device.rotate_angel[pane.seqNum])
	            pane.drawOtherLeds();
		  } else{
          if (pane.angel * 90 != pane.parent.device.rotate_angel[pane.seqNum])
            pane.drawOtherLeds();
          else if (pane.ctlrSlot != pane.parent.device.realDevice.getControllerSlot()) {
            //refresh device data so the new controller slot is read
            try {
              pane.parent.device.realDevice.setStatistics(true);
            }
            catch (Exception ex1) {
              ex1.printStackTrace();
            }
            // The slot is stored before drawOtherLeds so the rebuild uses the new one.
            pane.ctlrSlot = pane.parent.device.realDevice.getControllerSlot();
            pane.drawOtherLeds();
          }
        }

          String busyStatus = "";
          String hostBusyStatus = "";
          String diskBusyStatus = "";
          String cacheStatus = "";
          String bbuStatus = "";
          String redundantStatus = "";
          String fanStatus = "";
          String powerStatus = "";

          try {
            if ((tick % 10) == 0) {
              pane.refreshIOStatus();
            }

            // Every LED group in the definition is walked, and each LED's status is reset to 0
            // before it is decided.
            Enumeration set = pane.parse.leds.elements();
            while (set.hasMoreElements()) {
              ArrayList leds = (ArrayList)set.nextElement();

              for (int i = 0; i < leds.size(); i++) {
                Led led = (Led)leds.get(i);

                led.status = 0;
                // Type 0 LEDs are handled by name and drawn with the active slot's rotation and
                // the position column for the current angel. Other LEDs are drawn from their bound
                // fan or power device.
                if (led.type == 0) {

                  if (led.name.equals("BBU")) { //BBU of Controller
                    Battery bat = (Battery)led.device;
                    // Battery status is read again only on tenth ticks. Charging gives status 2,
                    // failure 1, and disabled or idle 0. The battery's status text is added
                    // whenever a battery is bound.
                    if ((tick % 10) == 0 && led.device != null) {
                      pane.parent.device.realDevice.getDeviceStatus(led.device);
                    }
                    if (bat != null) {
                      if (!bat.isEnable()) {
                        led.status = 0;
                        bbuStatus = bat.getStatusString() + "<br>";
                      }
                      else if (bat.isFail()) {
                        led.status = 1;
                        bbuStatus = bat.getStatusString() + "<br>";
                      }
                      else {
                        if (bat.isCharging) {
                          led.status = 2;
                          bbuStatus = bat.getStatusString() + "<br>";
                        }
                        else {
                          led.status = 0;
                          bbuStatus = bat.getStatusString() + "<br>";
                        }
                      }

                    }

                  }
                  else if (led.name.equals("BUSY")) {
                    if (pane.isHostBusy || pane.isDriveBusy) {
                      led.status = 2;
                      busyStatus = "Host/Drive is busy<br>";
                    }
                    else {
                      led.status = 0;
                    }
                  }
                  else if (led.name.equals("HOST")) {
                    if (pane.isHostBusy) {
                      led.status = 2;
                      hostBusyStatus = "Host is busy<br>";
                    }
                    else {
                      led.status = 0;
                    }
                  }
                  else if (led.name.equals("DRIVE")) {
                    if (pane.isDriveBusy) {
                      led.status = 2;
                      diskBusyStatus = "Drive is busy<br>";
                    }
                    else {
                      led.status = 0;
                    }
                  }
                  else if (led.name.equals("CACHE")) {
                    if (pane.isDirtyCache) {
                      led.status = 2;
                      cacheStatus = "Cache Dirty<br>";
                    }
                    else {
                      led.status = 0;
                    }
                  }
                  else if (led.name.equals("PARTNER")) {
                    // Lit with status 1 only when redundant and the last refreshIOStatus did not
                    // see 17 or 18. The text comes from the device's current redundant status, and
                    // codes not listed add no text.
                    if (pane.isRedundant && !pane.isRedundantOK) {
                      led.status = 1;
                      switch (pane.parent.device.getRedundantStatus()) {
                      case 0:
                          redundantStatus = "Redundant Controller is Inactive<br>";
                          break;
                      case 1: //Scanning
                   	  	  redundantStatus = "Redundant Controller is Scanning<br>";
                          break;
                      case 17: //Detected
                          redundantStatus = "Redundant Controller has Detected<br>";
                          break;
                      case 18: //Enabled
                          redundantStatus = "Redundant Controller is Enabled<br>";
                          break;
                      case 0x3f: //Failed
                          redundantStatus = "Redundant Controller is Failed<br>";
                          break;
                      }
                    }
                    else
                      led.status = 0;
                  }
                  else if (led.name.equals("READY")) {
                    // READY is lit. When redundant, ledRedundant copies its size and positions and
                    // is drawn on the partner slot, in READY's color when healthy and color 3
                    // otherwise.
                    led.status = 1;
                    if (pane.isRedundant) {
                      pane.ledRedundant.status = 1;
                      pane.ledRedundant.SIZE = led.SIZE;
                      pane.ledRedundant.x = led.x;
                      pane.ledRedundant.paintX = led.paintX;
                      pane.ledRedundant.y = led.y;
                      pane.ledRedundant.paintY = led.paintY;
                      if (pane.isRedundantOK)
                        pane.ledRedundant.color = led.color;
                      else
                        pane.ledRedundant.color = 3;
                      pane.ledRedundant.draw(pane.g2d, (pane.angel +
                          pane.parse.getCtlrRotate(1 - pane.ctlrSlot)),
                                                 pane.parse.getCtlrPos(1 -
                          pane.ctlrSlot)[0][pane.angel],
                                                 pane.parse.getCtlrPos(1 -
                          pane.ctlrSlot)[1][pane.angel]);
                    }
                  }
                  else if (led.name.equals("OWN")) {
                    led.status = 1;
                  }
                  led.draw(pane.g2d,
                           (pane.angel +
                            pane.parse.getCtlrRotate(pane.ctlrSlot)),
                           pane.parse.getCtlrPos(pane.ctlrSlot)[0][pane.angel],
                           pane.parse.getCtlrPos(pane.ctlrSlot)[1][pane.angel]);
                }
                else {
                  // Device LEDs without a bound device are neither updated nor drawn.
                  if (led.device != null) {
                    if ((tick % 10) == 0) {
                      pane.parent.device.realDevice.getDeviceStatus(led.device);
                    }

                    switch (led.device.typeCode) {
                    // A failure gives color 3 and lit. With status bit 0x80 clear the LED is lit,
                    // in color 3 if bit 0x01 or 0x40 is set, else color 1; with 0x80 set it stays
                    // off. E.g. 0x41 is lit in color 3, 0x00 is lit in color 1, and 0x80 is off.
                    // Text is added whenever the LED is lit.
                    case 1: //power supply
                      led.status = 0;
                      if(led.device.isFail()){
                    	  led.color = 3;
                          led.status = 1;
                          powerStatus = powerStatus + led.device.getStatusString() + "<br>";
                      }else if ((led.device.getStatus() & 0x80) == 0) {
                    	led.status = 1;
 		                if (((led.device.getStatus() & 1) > 0) || ((led.device.getStatus() & 0x40) > 0)) {
 		                  led.color = 3;
 		                  powerStatus = powerStatus + led.device.getStatusString() + "<br>";
 		                }
 		                else if (((led.device.getStatus() & 1) != 0) && ((led.device.getStatus() & 0x80) != 0)) {
 		                  //keep the current color
 		                }
 		                else {
 		                  led.color = 1;
 		                  powerStatus = powerStatus + led.device.getStatusString() + "<br>";
 		                }

                      }
                      break;

                    // Same rules as the power supply case, feeding fanStatus instead.
                    case 2: //cooling
                      led.status = 0;
                      if(led.device.isFail()){
                    	  led.color = 3;
                          led.status = 1;
                          fanStatus = fanStatus + led.device.getStatusString() + "<br>";
                       }else if ((led.device.getStatus() & 0x80) == 0) {
                    	 led.status = 1;
	                     if (((led.device.getStatus() & 1) > 0) || ((led.device.getStatus() & 0x40) > 0)) {
	                         led.color = 3;
	                         fanStatus = fanStatus + led.device.getStatusString() + "<br>";
	                     }
	                     else if (((led.device.getStatus() & 1) != 0) && ((led.device.getStatus() & 0x80) != 0)) {
	                         //keep the current color
	                     }
	                     else {
	                         led.color = 1;
	                         fanStatus = fanStatus + led.device.getStatusString() + "<br>";
	                     }
                      }

                      break;
                    }

                    // Device LEDs use only the view rotation, with no controller offset.
                    led.draw(pane.g2d, pane.angel, 0, 0);
                  }
                }
              }

            }
            tick = ++tick % 10;

            // Each part ends with <br>, and cutting the last four characters drops the final one
            // before wrapping in html. When nothing is reported, the text is empty and the tooltip
            // keeps its previous value.
            pane.toolTip = redundantStatus + busyStatus + hostBusyStatus +
                diskBusyStatus + cacheStatus + bbuStatus + fanStatus +
                powerStatus;
            if (pane.toolTip.length() >= 4)
              pane.setToolTipText("<html>" +
                                  pane.toolTip.substring(0,
                  pane.toolTip.length() - 4) + "</html>");

            pane.repaint();

            Thread.sleep(500);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
      }
    }

    /**
     * Resumes the loop unless it is already running or in dummy mode, where it stays paused;
     * notifyAll wakes the wait() in run, but can only run once that wait has released the monitor.
     */
    public synchronized void setStart()
    {
      if (!isContinue) {
        if (!pane.parent.dummyMode) {
          isContinue = true;
          notifyAll();
        }
      }
    }

    /**
     * Only clears the flag; run reads it on a later pass and goes back to waiting.
     */
    public void setStop()
    {
      if (isContinue) {
        isContinue = false;
      }
    }
  }
}
