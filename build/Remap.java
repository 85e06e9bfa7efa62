/*
 * Rewrites each .class file under the folder named by the first argument so that references to
 * three support-library ViewPager types name their androidx counterparts. The files are listed
 * first, then each one is read, passed through ASM's ClassRemapper and written back over itself.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Build step: rewrites, in place, the class files under the given folder so that the support
 * library's ViewPager classes they name become androidx's.
 */
public class Remap {
    public static void main(String[] args) throws Exception {
        SimpleRemapper remapper = new SimpleRemapper(Opcodes.ASM9, Map.of(
                "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
                "android/support/v4/view/ViewPager$OnPageChangeListener", "androidx/viewpager/widget/ViewPager$OnPageChangeListener",
                "android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"));
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            // The list is collected in full, so the walk's stream is closed before any file is
            // written.
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            // Flags 0 make ASM recompute neither stack sizes nor frames; renaming types does not
            // change stack sizes, and the remapper renames the types inside frames.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
