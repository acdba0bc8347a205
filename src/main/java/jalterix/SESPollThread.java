/*
 * Every 10 seconds, compares the qualifying SAFTE units the device already holds with a fresh
 * scan, and reports when they differ. Units are keyed by channelNum*10000+deviceID, and each newly
 * seen unit adds 1000 to the new count, so a swap of units is detected even when the totals match.
 * The loop ends on setStop, on an interrupt, or once agent.IO_DOWN is set.
 */
package jalterix;

import jalterix.SAFTE.SAFTEUnit;

import java.util.HashMap;
import java.util.Iterator;


public class SESPollThread implements Runnable
{

  private Agent agent;
  public boolean continued = true;

  public SESPollThread(Agent agent)
  {
    this.agent = agent;
  }

  public void run()
  {
    HashMap oldData = new HashMap();
    while(continued && !agent.IO_DOWN)
    {
      try {Thread.sleep(10*1000);} catch (InterruptedException ie) {continued = false;continue;}

      int newSESCount = 0;
      int oldSESCount = 0;

      oldData.clear();
      if(agent.device == null)
        continue;

      // The device map is cloned so the scan below can't change it during iteration; its keys are
      // the SAFTEUnit objects.
      HashMap oldSESDevices = (HashMap)agent.device.SAFTEDevices.clone();
      Iterator it = oldSESDevices.keySet().iterator();
      while(it.hasNext())
      {
        SAFTEUnit sut = (SAFTEUnit)it.next();
        if((sut.typeCode == 0x04 && sut.logicalUnitIDString != null &&
           sut.logicalUnitIDString.length() > 0) ||
           (sut.typeCode == 0x03 && sut.I2CIndex == 1))
        {
          oldSESCount++;
          // The key for channel 1, device 5 is 10005.
          oldData.put(new Integer(sut.channelNum*10000+sut.deviceID), new Integer(sut.channelNum*10000+sut.deviceID));
        }
      }

      HashMap newSESDevices = new HashMap();
      try{agent.device.initAllSAFTEDevices(newSESDevices);}catch(Exception e){continue;};
      it = newSESDevices.keySet().iterator();
      while(it.hasNext())
      {
        SAFTEUnit sut = (SAFTEUnit)it.next();
        if((sut.typeCode == 0x04 && sut.logicalUnitIDString != null &&
           sut.logicalUnitIDString.length() > 0) ||
           (sut.typeCode == 0x03 && sut.I2CIndex == 1))
        {
          newSESCount++;
          if(!oldData.containsKey(new Integer(sut.channelNum*10000+sut.deviceID)))
            newSESCount += 1000;
        }
      }

      // When the counts differ, the scanned map replaces the device's map and the handler gets
      // event 65537 with both counts.
      if(newSESCount != oldSESCount)
      {
        agent.device.SAFTEDevices = newSESDevices;
        if(agent.handler != null)
          agent.handler.notifyCall(65537,oldSESCount,newSESCount);
        oldSESCount = newSESCount;
      }
    }
  }

  public void setStop()
  {
    continued = false;
  }
}
