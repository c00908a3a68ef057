# Wizard script: asks for a port location (//chassis/slot/port) and creates a Port object at that
# location under project1 through the sJava SAL wrapper. Cancelling creates nothing.
package require java

set location [java::call javax.swing.JOptionPane showInputDialog "Port location (//chassis/slot/port):"]
if {[string length [string trim $location]] > 0} {
    set args [java::new com.jalririx.tc.ui.sJava.StringVector]
    $args add -under
    $args add project1
    $args add -location
    $args add [string trim $location]
    set port [java::call com.jalririx.tc.ui.sJava.sJava salCreate Port $args]
    puts "Created $port at $location"
}
