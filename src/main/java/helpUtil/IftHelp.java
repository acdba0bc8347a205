/*
 * Keeps JavaHelp help sets and their brokers in two maps keyed by URL string and tracks one of
 * them as current for context-sensitive help. initialize sets the class loader, loads the given
 * set and selects it. The DisplayHelp factory methods then build JavaHelp action listeners bound
 * to that current set. A location that does not parse as a URL is resolved as a help set name
 * through the class loader, and no space encoding is applied.
 */
package helpUtil;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class IftHelp extends CSH
{

    HelpSet m_hs;
    HelpBroker m_hb;
    /**
     * Keyed by the toString of whatever URL getHelpSetURL produced, including a URL found through
     * the class loader.
     */
    HashMap m_hsMap = new HashMap();
    HashMap m_hbMap;
    ClassLoader m_cl;
    boolean loadSucceeded = false;

    public static String MAIN_WINDOW = "javax.help.MainWindow";
    public static String SECONDARY_WINDOW = "javax.help.SecondaryWindow";
    public static String POPUP_WINDOW = "javax.help.Popup";


    public ActionListener DisplayHelpAfterTracking(HelpBroker hb)
	throws Exception{
            return new DisplayHelpAfterTracking(hb);
    }

    public ActionListener DisplayHelpAfterTracking(String presentationType,
        String presentationName) throws Exception{

        // Any type other than the three constants opens in the main window; a null type throws
        // from compareTo.
        if ((presentationType.compareTo(MAIN_WINDOW)!=0)
                && (presentationType.compareTo(SECONDARY_WINDOW)!=0)
                && (presentationType.compareTo(POPUP_WINDOW)!=0)){
            return new DisplayHelpAfterTracking(m_hs, MAIN_WINDOW,
                                                presentationName);
        }

        return new DisplayHelpAfterTracking(m_hs, presentationType,
                            presentationName);
    }

    public ActionListener DisplayHelpFromFocus(String presentationType,
        String presentationName) throws Exception{

        if ((presentationType.compareTo(MAIN_WINDOW)!=0)
                && (presentationType.compareTo(SECONDARY_WINDOW)!=0)
                && (presentationType.compareTo(POPUP_WINDOW)!=0)){
            return new DisplayHelpFromFocus(m_hs, MAIN_WINDOW,
                                                presentationName);
        }
        return new DisplayHelpFromFocus(m_hs, presentationType,
                            presentationName);
    }

    public ActionListener DisplayHelpFromSource(String presentationType,
        String presentationName) throws Exception{

        if ((presentationType.compareTo(MAIN_WINDOW)!=0)
                && (presentationType.compareTo(SECONDARY_WINDOW)!=0)
                && (presentationType.compareTo(POPUP_WINDOW)!=0)){
            return new DisplayHelpFromSource(m_hs, MAIN_WINDOW,
                                                presentationName);
        }
        return new DisplayHelpFromSource(m_hs, presentationType,
                            presentationName);
    }

    public HelpBroker getHelpBroker(){

                return m_hb;
    }
    public HelpSet getHelpSet(String helpSet){

                // Callers must pass the resolved URL string, not a bare help set name, to find a
                // loaded set.
                if (!m_hsMap.containsKey(helpSet)){

                        return null;
                }
                return (HelpSet) m_hsMap.get(helpSet);
    }
    public HelpSet getHelpSet(){
                return m_hs;
    }
    URL getHelpSetURL(String helpsetURL){

                URL url=null;
                try{
                        url = new URL(helpsetURL);
                }catch (Exception e){
                        // HelpSet.findHelpSet looks the name up through m_cl, which is assigned
                        // only in initialize.
                        url = HelpSet.findHelpSet(m_cl, helpsetURL);
                }
                return url;
    }
    public IftHelp(){

                m_hbMap = new HashMap();
                m_hs = null;
                m_hb = null;
    }
    public int initialize(String helpsetURL) {

                // Set before loading, so both the name lookup and the HelpSet constructor use this
                // class's loader.
                m_cl = this.getClass().getClassLoader();
                int iRet;

                if ((iRet=loadHelpSet(helpsetURL))<0){

                        return iRet;
                }
                // Uses the same resolution as loadHelpSet, so the set just loaded becomes current.
                setCurrentHelpSet(helpsetURL);
                loadSucceeded = true;
                return 0;
    }
        public boolean isLoadSucceeded(){
                
         return loadSucceeded;
    }


    public int loadHelpSet(String helpsetURL){


                HelpSet hs;
                String urlString;
                try{
                        URL hsURL = getHelpSetURL(helpsetURL);
                        // A failure to resolve or load lands in the catch, which prints
                        // diagnostics and returns -1 without touching either map.
                        hs = new HelpSet(m_cl, hsURL);
                        urlString = hsURL.toString();
                        m_hsMap.put(urlString, hs);
                }catch (Exception ee){

                        // Say what the exception really is
                        ee.printStackTrace();
                        System.out.println( "HelpSet " + ee.getMessage());
                        System.out.println( "HelpSet URL " + helpsetURL + " not found");
                        return -1;
                }
                // The broker is stored under the same key as the HelpSet, so setCurrentHelpSet can
                // fetch both together.
                HelpBroker hb = hs.createHelpBroker();
                m_hbMap.put(urlString, hb);
                return 0;
        }

    public HelpSet setCurrentHelpSet(String helpsetURL){

                URL url = getHelpSetURL(helpsetURL);
                String urlString = url.toString();
                // A location that was never loaded returns null and keeps the previous current set
                // and broker.
                if (!m_hsMap.containsKey(urlString)){
                        return null;
                }
                m_hs = (HelpSet) m_hsMap.get(urlString);
                m_hb = (HelpBroker) m_hbMap.get(urlString);

                return m_hs;
    }

}
