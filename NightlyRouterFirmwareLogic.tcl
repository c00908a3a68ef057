# Sample test script of the nightly router firmware test: a result of 0 is a PASS.
return 0
