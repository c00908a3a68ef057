# Default script of a new test: nothing is tested yet, so the result is text (INCONCLUSIVE).
return "not written yet"
