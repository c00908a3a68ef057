# A script that raises a Tcl error while it is sourced.
error "the device did not answer"
