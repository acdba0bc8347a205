<?xml version="1.0" encoding="ISO-8859-1" ?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>RAIDWatch Help</title>
  <maps>
    <homeID>top</homeID>
    <mapref location="RaidHelp.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>RaidHelpTOC.xml</data>
  </view>
  <view>
    <name>Index</name>
    <label>Index</label>
    <type>javax.help.IndexView</type>
    <data>RaidHelpIndex.xml</data>
  </view>
  <presentation default="true">
    <name>main window</name>
    <size width="720" height="520"/>
    <location x="120" y="80"/>
    <title>RAIDWatch Help</title>
  </presentation>
</helpset>
