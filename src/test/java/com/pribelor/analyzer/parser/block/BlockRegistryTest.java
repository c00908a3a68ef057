/*
 * Checks which block parser each BlockRegistry factory returns for a block's first line. Each
 * registry tries its specific parsers before a generic fallback, and the client registry returns
 * null for a line that no parser claims, such as an empty line.
 */
package com.pribelor.analyzer.parser.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.parser.block.reflector.ReflectorMM4SummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorTitledNameValuePairBlock;
import com.pribelor.analyzer.parser.block.slb.HSCBinBlock;
import com.pribelor.analyzer.parser.block.slb.SLBBinBlock;
import com.pribelor.analyzer.parser.block.slb.SLBBinNameBlock;

import org.junit.Test;

/**
 * Which block parser each registry picks for a block's first line.
 */
public class BlockRegistryTest {

    /**
     * In the binning registry, a header with "Status Code" as its third field selects the HSC
     * parser, while "Url,Method" followed directly by server columns selects the SLB parser.
     */
    @Test
    public void binningRegistryTellsHscFromSlbHeaders() {
        BlockRegistry registry = BlockRegistry.getSLBBinBlockRegistry();
        assertTrue(registry.getBlockParser("Url,Method,Server 1,Server 2") instanceof SLBBinBlock);
        assertTrue(registry.getBlockParser("Url,Method,Status Code,Server 1") instanceof HSCBinBlock);
        assertTrue(registry.getBlockParser("SLB Results") instanceof SLBBinNameBlock);
        // A table header that no binning parser claims falls back to the generic statistics
        // parser.
        assertTrue(registry.getBlockParser("Other,Table") instanceof GenericStatisticsBlock);
    }

    @Test
    public void reflectorRegistryTakesItsOwnMm4Block() {
        BlockRegistry registry = BlockRegistry.getReflectorBlockRegistry();
        assertTrue(registry.getBlockParser("MM4 Statistics") instanceof ReflectorMM4SummaryBlock);
        // The comparison is on the exact class, so a subclass of the Reflector titled parser would
        // fail this check.
        assertEquals(ReflectorTitledNameValuePairBlock.class, registry.getBlockParser("Some Statistics").getClass());
    }

    @Test
    public void clientRegistryPrefersNamedBlocksOverTheFallbacks() {
        // Lines naming a known block get their own parsers, while other titled tables and titled
        // name-value blocks fall back to the generic parsers.
        BlockRegistry registry = BlockRegistry.getAvalancheBlockRegistry();
        assertTrue(registry.getBlockParser("TCP Statistics,,") instanceof TCPStatisticsBlock);
        assertTrue(registry.getBlockParser("Load Constraints,,") instanceof LoadConstraintBlock);
        assertTrue(registry.getBlockParser("User Profile: Browsers,,") instanceof UserProfileBlock);
        assertTrue(registry.getBlockParser("Foo Statistics,Sent") instanceof GenericStatisticsBlock);
        // The title-only line "Foo Settings" must give exactly the generic titled name-value
        // parser, not a subclass.
        assertEquals(GenericTitledNameValuePairBlock.class, registry.getBlockParser("Foo Settings").getClass());
        // No parser in the client registry claims an empty line or an unknown "name: value" line,
        // so getBlockParser returns null for both.
        assertNull(registry.getBlockParser(""));
        assertNull(registry.getBlockParser("Unclaimed: line"));
    }
}
