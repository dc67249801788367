package cebl.application;

import cebl.application.event.ExternalControlListener;

/** External control settings, with listeners to respond to changes in them.
  */

public interface ExternalControl
{
  /**
   * Listeners added here are told when these settings change.
   */
  void addExternalControlListener( ExternalControlListener ecl );
  void removeExternalControlListener( ExternalControlListener ecl );

  void setResultsSelected( int i, boolean value );
  boolean isForceLocal();

}
