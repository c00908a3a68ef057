@echo off
rem Starts the Results Reporter window (STCExploreFrame) with the options given, e.g. -o a.db.
java -Djava.library.path="%~dp0target\native" -cp "%~dp0target\classes;%~dp0target\lib\*" com.pribelor.analyzer.sqlite.STCExploreFrame %*
