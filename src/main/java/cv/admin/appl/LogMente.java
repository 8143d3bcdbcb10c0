/*
 * Handles four log-screen commands by matching the command string against a fixed list and acting
 * on the HTTP session. The search command copies ten request parameters into a new map stored as
 * session attribute map_SearchKey, and the clear command removes that map. The last two commands
 * set session attribute logKey to "current" or "archive", which LogSearchKeyMente later passes to
 * its bean.
 */
package cv.admin.appl;

import cv.admin.data.LogBean;
import cv.fwk.FwkException;
import cv.fwk.FwkTransact;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

public class LogMente extends FwkTransact
{
  /**
   * The position of a command here is the case number that the switch in transact runs.
   */
  String[] cmdlist = { "setSearchKey", "clrSearchKey", "setLogKey", "setLogKey_A" };

  Vector vecParam;
  
  Map map_SearchKey;
  
  String logKey;

  int i;

  public LogMente()
  {
	  
  }
 
  public void transact( String cmd ) throws ServletException, IOException, FwkException
  {
    LogBean lbNow = null;
    
    // The empty loop leaves i at the matching index, or at cmdlist.length (4) when cmd matches
    // nothing, including null, so no switch case runs.
    for ( i = 0; ( i < cmdlist.length && ( !cmdlist[i].equals( cmd ) ) ); i++ )
    {}
    HttpSession htss = request.getSession( false );
    lbNow = (LogBean)htss.getAttribute( "adm_Logmente" );
    if ( lbNow == null )
    {
      lbNow = (LogBean)createBean( "LOGBEAN" );
      if ( lbNow == null )
      {
        error( "DC20400001", "" );
      }
    }

    switch ( i )
    {
      case 0:
        // A new map is built on each setSearchKey, so a parameter absent from the request is
        // stored as null rather than kept from the previous search.
        map_SearchKey = new HashMap();
        map_SearchKey.put( "DL_DATE1" , request.getParameter( "DL_DATE1" ) );
        map_SearchKey.put( "DL_DATE2" , request.getParameter( "DL_DATE2" ) );
        map_SearchKey.put( "DL_DATE3" , request.getParameter( "DL_DATE3" ) );
        map_SearchKey.put( "DL_DATE4" , request.getParameter( "DL_DATE4" ) );
        map_SearchKey.put( "DL_DATE5" , request.getParameter( "DL_DATE5" ) );
        map_SearchKey.put( "DL_DATE6" , request.getParameter( "DL_DATE6" ) );
        map_SearchKey.put( "DL_RADIO" , request.getParameter( "DL_RADIO" ) );
        map_SearchKey.put( "DL_STATUS" , request.getParameter( "DL_STATUS" ) );
        map_SearchKey.put( "DL_TRIGGER" , request.getParameter( "DL_TRIGGER" ) );
        map_SearchKey.put( "DL_TYPE" , request.getParameter( "DL_TYPE" ) );
        htss.setAttribute( "map_SearchKey", map_SearchKey );
        break;
        
      case 1:
        htss.removeAttribute( "map_SearchKey" );
        break;
      
      case 2:
          logKey = "current";
          htss.setAttribute( "logKey", logKey );
          break;
        
      case 3:
          logKey = "archive";
          htss.setAttribute( "logKey", logKey );
          break;
    }
  }

}
