# Sample test script of the manufacturing test: a result of 0 is a PASS.
return 0
