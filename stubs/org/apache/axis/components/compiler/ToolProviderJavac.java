/*
 * Stands in for Axis 1.4's Javac compiler adapter (used to compile .jws services), which calls the JDK's
 * internal javac entry point and expects the integer result it returned before Java 9. This one compiles
 * through javax.tools; Server selects it with the axis.Compiler property of stac.properties.
 */
package org.apache.axis.components.compiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class ToolProviderJavac extends Javac {

    public boolean compile() throws IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IOException("No Java compiler in this runtime");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Axis reads parameter names back from the class file and knows only the constant kinds
        // of Java 6 class files, so the service is compiled for Java 8 (no invokedynamic).
        List arguments = new ArrayList();
        arguments.add("--release");
        arguments.add("8");
        String[] args = toStringArray(fillArguments(arguments));
        int result = compiler.run(null, out, out, args);
        errors = new ByteArrayInputStream(out.toByteArray());
        return result == 0;
    }
}
