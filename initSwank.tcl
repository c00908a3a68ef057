# Sourced by TclInterpreterFactory when it creates the Tcl interpreter, before paf.tcl. The
# console of the Tcl workspace needs nothing here beyond the java package.
package require java
