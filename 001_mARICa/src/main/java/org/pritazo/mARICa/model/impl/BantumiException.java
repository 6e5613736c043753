/*
 * Checked exception that carries an EBantumiException code, a raw message, or both.
 */
package org.pritazo.mARICa.model.impl;

import org.pritazo.mARICa.model.EBantumiException;

 public class BantumiException extends Exception{


  private static final long serialVersionUID = 1L;
  private EBantumiException myException;
  private String myMess;

  public BantumiException(EBantumiException exeption) {
    myException = exeption;
  }

  public BantumiException(EBantumiException exeption, String origMess) {
    myException = exeption;
    myMess = origMess;
  }

  public BantumiException(String origMess) {
    myException = null;
    myMess = origMess;
  }

  public EBantumiException getCode() {
    return myException;
  }

  public String getOrigMessage() {
    return myMess;
  }

  /**
   * When a code is present its fixed message wins over the original text, which stays available
   * through getOrigMessage.
   */
  public String getMessage() {
    if (myException == null) {
      return myMess;
    }
    return myException.getStringValue();
  }


}
