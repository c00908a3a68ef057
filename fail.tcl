# Sample test script: any number other than 0 is a FAIL.
return 1
