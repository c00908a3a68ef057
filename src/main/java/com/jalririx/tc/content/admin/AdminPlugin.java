/*
 * Registers a connect-to-chassis wizard and a reserve-ports wizard with the shared WizardRegistry
 * when register runs. Each wizard pairs one page class, which collects a set of names, with a
 * result producer that acts on that set when the wizard finishes.
 */
package com.jalririx.tc.content.admin;

import com.jalririx.tc.content.admin.wizard.ConnectPage;
import com.jalririx.tc.content.admin.wizard.ConnectWizard;
import com.jalririx.tc.content.admin.wizard.ReservePage;
import com.jalririx.tc.content.admin.wizard.ReserveWizard;
import com.jalririx.tc.core.plugin.AbstractPlugin;
import com.jalririx.tc.ui.core.NetbeansWizard;
import com.jalririx.tc.ui.core.Wizard;
import com.jalririx.tc.ui.core.WizardRegistry;

public class AdminPlugin extends AbstractPlugin
{
  private Wizard createConnectWizard()
  {    
    // The page is given as a class, not an instance. ConnectWizard later reads the chassis set
    // that ConnectPage stores under CHASSIS_LIST_ID.
    return new NetbeansWizard(new Class[]{ConnectPage.class}, new ConnectWizard(), "Connect to Chassis",
                              "Allows connection to and discovery of chassis", "1.0");
  }
  
  private Wizard createReserveWizard()
   {    
     return new NetbeansWizard(new Class[]{ReservePage.class}, new ReserveWizard(), "Reserve Ports",
                               "Allows reservation of ports", "1.0");
   }
  
  @Override
  public void register()
  {        
    // Every call builds new wizard objects and adds them in a fixed order: connect first, then
    // reserve.
    WizardRegistry registry = WizardRegistry.getInstance();
    Wizard wiz = createConnectWizard();
    registry.addWizard(wiz);
    Wizard wiz1 = createReserveWizard();
    registry.addWizard(wiz1);
  }
}
