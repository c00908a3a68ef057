# Sample test script: a result of 0 is a PASS.
return 0
