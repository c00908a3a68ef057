# Sourced by TclWorkspace and StcPcAdapter before they show "system1"; the object tree
# already holds system1, so there is nothing to set up.
