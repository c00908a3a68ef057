/*
 * Parses a block whose first line starts with the Ethernet driver statistics title through the
 * shared titled name/value pair logic into EthernetDriverStatsData. The inherited hook adds it to
 * the document whenever it holds pairs.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.EthernetDriverStatsData;

public class EthernetDriverStatsBlock extends ReflectorTitledNameValuePairBlock {
    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.startsWith("Ethernet Driver Statistics")) {
            return 1;
        }
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new EthernetDriverStatsData();
    }
}
