package veltevan.view.model;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;

import java.awt.Graphics2D;

import javax.swing.ImageIcon;

import veltevan.MainFrame;

public class Led {
	public static final int AMBER = 2;
	public static final int FLASH = 2;
	public static final int GREEN = 1;
	public ImageIcon AmberLedImage;
	public ImageIcon GreenLedImage;
	public static final int OFF = 0;
	public static final int OFFLED = 0;
	public static final int ON = 1;
	public ImageIcon OffLedImage;
	public static final int RED = 3;
	public ImageIcon RedLedImage;
	public int SIZE = 4;
	public static final int YELLOW = 4;
	public ImageIcon YellowLedImage;
	public int color;
	public SAFTEDevice device;
	public String name;
	private boolean on = true;
	public int[] paintX = new int[4]  ;
	public int[] paintY = new int[4]  ;
	MainFrame parent;
	public int radius;
	public int status;
	public int type;
public Led (MainFrame parent,int type) {
	this.parent = parent;
	this.type = type;
	jbInit();
}

public  void draw (Graphics2D g2d,int dir,int refX,int refY,int color) {
	dir %= 4;
	ImageIcon ledIcon = null;
	switch(color) {
	case OFFLED:
		ledIcon = OffLedImage;
		break;
	case GREEN:
		ledIcon = GreenLedImage;
		break;
	case AMBER:
		ledIcon = AmberLedImage;
		break;
	case RED:
		ledIcon = RedLedImage;
		break;
	case YELLOW:
		ledIcon = YellowLedImage;
		break;
	}
	try {
		g2d.drawImage(ledIcon.getImage(),refX+paintX[dir]-SIZE/2,refY+paintY[dir]-SIZE/2,SIZE,SIZE,null);
	}
	catch(Exception ex) {
	}
}
public  void draw (Graphics2D g2d,int dir,int refX,int refY) {
	draw(g2d,dir,refX,refY,getColor());
}
public  int getColor() {
	int rc;

	if(parent.dummyMode) status = ON;
	if(status == OFF) return(OFF);
	if(status == ON) return(color);
	// flashing: alternate between the color and off on each call
	if(on) {
		rc = color;
		on = false;
		}
	else {
		rc = OFF;
		on = true;
		}
	return(rc);
	}
private void jbInit() {
	GreenLedImage = parent.getImageIcon("ledGreen");
	RedLedImage = parent.getImageIcon("ledRed");
	AmberLedImage = parent.getImageIcon("ledAmber");
	YellowLedImage = parent.getImageIcon("ledYellow");
	OffLedImage = parent.getImageIcon("ledOff");
	}
public  void recalPos(int w,int h) {
	paintX[0] = x;paintY[0] = y;
	paintX[1] = y;paintY[1] = w-x;
	paintX[2] = w-x;paintY[2] = h-y;
	paintX[3] = h-y;paintY[3] = x;
	}

public void setDevice(SAFTEDevice device) {
	this.device = device;
	}
public String toString() {
	return(SAFTECode.SAFTESTRING[type]);
	}
	public int x;
	public int y;
	}
