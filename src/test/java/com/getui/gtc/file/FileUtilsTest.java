/*
 * Checks that FileUtils.deleteByPrefix walks the directory tree. It deletes files whose names
 * start with the prefix at the top level and inside subfolders. Other files stay, and so does the
 * subfolder itself, even though its name also starts with the prefix.
 */
package com.getui.gtc.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deleteByPrefixRemovesOnlyPrefixedFilesInEveryLevel() throws Exception {
        File root = folder.getRoot();
        File sub = folder.newFolder("plugin_dir");
        File top = new File(root, "plugin_a.jar");
        File nested = new File(sub, "plugin_b.jar");
        File other = new File(root, "config.json");
        File otherNested = new File(sub, "keep.dex");
        // createNewFile returns false when the file already exists, so each assertion confirms the
        // fixture starts fresh.
        for (File f : new File[] {top, nested, other, otherNested}) {
            assertTrue(f.createNewFile());
        }

        FileUtils.deleteByPrefix(root.getAbsolutePath(), "plugin_");

        assertFalse(top.exists());
        assertFalse(nested.exists());
        assertTrue(other.exists());
        assertTrue(otherNested.exists());
        assertTrue(sub.isDirectory());
    }
}
