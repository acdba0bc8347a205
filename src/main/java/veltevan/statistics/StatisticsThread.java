/*
 * Runs one background polling loop per statistics row, feeding a value into a StatisticMonitor
 * once a second while running and idling in wait() while paused. Values come from the device's
 * simulated statistics pool, or, when a page number is set and the frame is not in dummy mode,
 * from statistics pages read from the real device. Successive page readings are differenced
 * against the previous EIObject. setContinue and setStop toggle the shared isContinue flag and the
 * monitor's paintability. Each constructor starts the thread paused, and after each value the
 * table model is told to redraw the owning row.
 */
package veltevan.statistics;

import jalterix.data.CachingStatistics;
import jalterix.data.EIObject;
import jalterix.data.HostBlockIoReqSecCountStatistics;

import veltevan.DummyStatisticsPool;
import veltevan.MainFrame;

import tool.Tool;

public class StatisticsThread extends Thread {
  MainFrame mainFrame;
  StatisticMonitor monitor;
  private int intKey;
  private Object jobKey;
  private int pageNum = -1; //对于给定页面抽取统计数据的页面号
  private EIObject oldObj=null; //前一个EIObject实例，用于计算统计量
  float tickPeriod=-1;//设备时钟周期（配置参数）;
  float vTotal=0;
  int cTotal=0;

  boolean isContinue=false;

  public StatisticsThread(MainFrame mainFrame,Object jobKey,int pageNum,StatisticMonitor monitor) {
    try{
        // A failed reset is only printed, and construction continues.
        mainFrame.device.realDevice.setResetStatistics(0,0xc2);//开始时重置统计数据
    }catch(Exception ex){ex.printStackTrace();}
    this.mainFrame = mainFrame;
    this.jobKey = jobKey;
    this.monitor = monitor;
    this.pageNum = pageNum;
    // jobKey must be a decimal string; its value is the table row fired in run.
    intKey = Integer.parseInt((String)jobKey);
    tickPeriod=mainFrame.device.getTickPeriod();
    // isContinue is still false, so setStop returns at once and run starts in wait() until
    // setContinue is called.
    setStop();
    start();
  }

  /**
   * Simulated constructor: pageNum stays -1, so run always reads from the statistics pool.
   */
  public StatisticsThread(MainFrame mainFrame,Object jobKey,StatisticMonitor monitor) {
    this.mainFrame = mainFrame;
    this.jobKey = jobKey;
    this.monitor = monitor;
    intKey = Integer.parseInt((String)jobKey);
    tickPeriod=mainFrame.device.getTickPeriod();
    setStop();
    start();
  }

  //取出统计页面上的特定值，主要用在实际设备参数监控中
    private float getStatisticsPageValue(){
        int value=0,nv=-1;
        float pv,v=0;
        EIObject newObj=null;
        byte[] outputData=null;

        byte[] parameterTargetQualifier=new byte[8];
        byte[] dataQualifier=new byte[8];
        Tool.setValue(dataQualifier,-1,0 ,4);
        Tool.setValue(dataQualifier,-1,4,4);
        // Only pages 2, 260 and 4 are handled; any other page returns 0.
        switch(pageNum){
            case 2: //整系统主机接口读写性能
                outputData=new byte[180];
                Tool.setValue(parameterTargetQualifier,-1,0,4);//搜索最低设备号的控制器
                try{
                    mainFrame.device.realDevice.getStatistics(pageNum,8,1,parameterTargetQualifier,dataQualifier,outputData);
                }catch(Exception ex){setStop(); ex.printStackTrace();}
                newObj= new HostBlockIoReqSecCountStatistics(Tool.shiftByte(outputData,20),mainFrame.device.realDevice);
                try{
                  // On the first call oldObj is null, so the difference throws, the empty catch
                  // leaves value 0 and nv -1, and the result is zero; later calls difference
                  // against the saved reading.
                  value=newObj.getIntValue("TotalNumberOfSectorsRead")+newObj.getIntValue("TotalNumberOfSectorsWritten")
                      -((HostBlockIoReqSecCountStatistics)oldObj).getIntValue("TotalNumberOfSectorsRead")-((HostBlockIoReqSecCountStatistics)oldObj).getIntValue("TotalNumberOfSectorsWritten");
                  nv=newObj.getIntValue("HostStatsTimeWindowLengthInTicks")-((HostBlockIoReqSecCountStatistics)oldObj).getIntValue("HostStatsTimeWindowLengthInTicks");}
                catch(Exception ex){}
                oldObj=newObj; //保存本次EIObject实例
                // Example: a delta of 4096 sectors gives pv = 2.0; with tickPeriod 0.5 and nv 4
                // ticks, v = 2.0 / 0.5 / 4 = 1.0.
                pv=value/2048.0F;
                v=pv/tickPeriod/nv;
                break;
            case 260://控制器缓存脏数据比例
                int[][] cfgPages={{3,1,24}}; //缺省预分配空间
                // The default size 24 is replaced with the size the device reports, before the
                // pages are loaded.
                cfgPages[0][2]=mainFrame.device.realDevice.getPageSize(3,1); //取正确页面大小
                outputData=new byte[24];
                Tool.setValue(parameterTargetQualifier,-1,0,4);//搜索最低设备号的控制器
                try{
                    mainFrame.device.realDevice.initControllerPagesData(cfgPages);
                }catch(Exception ex){setStop(); ex.printStackTrace();}
                newObj=mainFrame.device.realDevice.getPage31();
                try{
                    value=newObj.getIntValue("NumberofDirtyCacheBlocks");
                    // Integer percentage, truncated: 30 dirty blocks of 400 gives 3000 / 400 = 7.
                    value=value*100/newObj.getIntValue("TotalNumberofCacheBlocks");}
                catch(Exception ex){}
                oldObj=newObj; //保存本次EIObject实例
                v=value;
                break;
            case 4: //分控制器缓存性能
                outputData=new byte[92];
                try{
                  mainFrame.device.realDevice.getStatistics(pageNum,8,1,parameterTargetQualifier,dataQualifier,outputData);
                }catch(Exception ex){setStop(); ex.printStackTrace();}
                newObj= new CachingStatistics(Tool.shiftByte(outputData,20),mainFrame.device.realDevice);
                try{
                  pv=newObj.getIntValue("EntireCacheMissCountForReads")+newObj.getIntValue("EntireCacheMissCountForWrites")
                      -oldObj.getIntValue("EntireCacheMissCountForReads")-oldObj.getIntValue("EntireCacheMissCountForWrites");
                  v=newObj.getIntValue("TotalCacheReadRequestCount")+newObj.getIntValue("TotalCacheWriteRequestCount")
                      -oldObj.getIntValue("TotalCacheReadRequestCount")-oldObj.getIntValue("TotalCacheWriteRequestCount");
                    // Hit percentage: 20 misses out of 80 requests gives (1 - 0.25) * 100 = 75;
                    // with no previous reading the exception path yields 0.
                    v=(float)((1-pv/v)*100);}
                catch(Exception ex){ex.printStackTrace();v=0;}
                oldObj=newObj; //保存本次EIObject实例
                break;
        }
        return v;
    }

  /**
   * Synchronized so that wait can release the lock; setContinue takes the same lock, and its
   * notifyAll wakes the idle wait().
   */
  public synchronized void run() {
    DummyStatisticsPool jobPool = mainFrame.device.statPool;
    float v;
    try{
      while(true){
        if(isContinue){
          if(mainFrame.dummyMode||pageNum==-1)//如果是虚设模式下，或非配页面统计量仍从虚拟模式取
            monitor.surf.setCounterCurrentValue(
              jobPool.execute(jobKey, mainFrame.device));
          else{//实际模式下取指定页面上的统计量
            v=getStatisticsPageValue();
            monitor.surf.setCounterCurrentValue(v);
          }
          monitor.surf.repaint();
          // Fires an update for this thread's own row so its monitor cell is redrawn.
          mainFrame.device.tmodStatistics.fireTableRowsUpdated(intKey, intKey);
          // A timed wait rather than sleep, so the lock is released between polls; setStop does
          // not notify, so a pause takes effect once the current wait ends.
          wait(1000);
          }else{
            wait();
          }
        }
    }catch(InterruptedException ex){
      // Interruption ends the thread.
      return;
    }
  }

  public synchronized void setContinue() {
    // Repeated calls are ignored, so notifyAll fires only on a change from paused to running.
    if(isContinue) return;
    isContinue=true;
    monitor.surf.setPaintable(true);
    notifyAll();
  }

  /**
   * Not synchronized and sends no notify; the running loop sees the cleared flag on its next pass.
   */
  public void setStop() {
    if(!isContinue) return;
    isContinue=false;
    monitor.surf.setPaintable(false);
  }
}
