#!/bin/sh
# Starts the Results Reporter window (STCExploreFrame) with the options given, e.g. -o a.db.
# $@ is left unquoted: ResultsReportDBGenerateAndMessage passes all its options as one argument.
D=`dirname "$0"`
exec java -Djava.library.path="$D/target/native" -cp "$D/target/classes:$D/target/lib/*" com.pribelor.analyzer.sqlite.STCExploreFrame $@
