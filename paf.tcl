# Stand-in for the test center's Tcl API (the stc:: commands), sourced at start by
# TclInterpreterFactory. Each command hands its arguments to the sJava SAL wrapper, whose
# stand-in keeps the objects in memory.
package require java

namespace eval stc {}

proc stc::vector {words} {
    set v [java::new com.jalririx.tc.ui.sJava.StringVector]
    foreach w $words {
        $v add $w
    }
    return $v
}

proc stc::fromVector {v} {
    set result {}
    for {set i 0} {$i < [$v size]} {incr i} {
        lappend result [$v get $i]
    }
    return $result
}

# stc::create type ?-under parent? ?-attribute value ...?  -> new handle
proc stc::create {type args} {
    return [java::call com.jalririx.tc.ui.sJava.sJava salCreate $type [stc::vector $args]]
}

# stc::config handle -attribute value ?-attribute value ...?
proc stc::config {handle args} {
    java::call com.jalririx.tc.ui.sJava.sJava salSet $handle [stc::vector $args]
    return ""
}

# stc::get handle ?-attribute ...?  -> one value, or all "-name value" pairs
proc stc::get {handle args} {
    set values [stc::fromVector [java::call com.jalririx.tc.ui.sJava.sJava salGet $handle [stc::vector $args]]]
    if {[llength $args] == 1} {
        return [lindex $values 0]
    }
    return $values
}

# stc::connect hostname ?hostname ...?
proc stc::connect {args} {
    java::call com.jalririx.tc.ui.sJava.sJava salConnect [stc::vector $args]
    return ""
}

# stc::perform command ?-argument value ...?
proc stc::perform {command args} {
    java::call com.jalririx.tc.ui.sJava.sJava salPerform $command [stc::vector $args]
    return ""
}
