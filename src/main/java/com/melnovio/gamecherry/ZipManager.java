/*
 * Zips a folder under the app's file directory and unpacks zips back into it, with every path
 * given relative to MainActivity.getFilePath(). compress() opens the output stream and hands it to
 * archiveDir(), which walks the folder recursively. extract() reads entries one by one and passes
 * each listed media or map file to executeStream(), which copies only that entry's bytes. Both
 * directions check paths with isInsideDir(). I/O errors are logged and not rethrown.
 */
package com.melnovio.gamecherry;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager {
    private static final String TAG="ZipManager";
    /**
     * Entry names are encoded and decoded with this charset in both directions, so zips made with
     * another name encoding may show different non-ASCII names.
     */
    private final Charset CHARSET = Charset.forName("MS932");

    private Context ctx;

    ZipManager(Context ctx){
        this.ctx=ctx;
    }

    void compress(String zipFilePath,String compressTargetPath){
        CustomLog.d(TAG,"compress():"+zipFilePath);
        File file = new File(MainActivity.getFilePath()+zipFilePath);//出力ZIPファイル
        File targetDir = new File(MainActivity.getFilePath()+compressTargetPath);//圧縮するフォルダ
        // A missing or non-directory target leaves no output file, because the stream is only
        // opened after this check.
        if(!targetDir.isDirectory()){
            return;
        }
        //圧縮開始
        try(FileOutputStream outFs = new FileOutputStream(file);
            BufferedOutputStream bfo=new BufferedOutputStream(outFs);
            ZipOutputStream out = new ZipOutputStream(bfo,CHARSET)){
            archiveDir(out,file,targetDir);

        }catch(IOException e){
            CustomLog.e(TAG,"IOE:"+e.toString());
        }
    }

    void archiveDir(ZipOutputStream out,File file,File archiveDir) throws IOException {
        // Each entry is named by the bare file name only, so files from subfolders end up at the
        // archive's top level.
        for(File f: archiveDir.listFiles()){
            if(f.isDirectory()){
                archiveDir(out,file,f);
            }else{
                // Skips the output zip itself when it lies inside the folder being compressed, so
                // the archive is not read into itself.
                if(!f.getAbsoluteFile().equals(file)) {
                    byte[] readBuffer = Files.readAllBytes(f.toPath());  // 内容読み込み
                    out.putNextEntry(new ZipEntry(f.getName())); // zipにファイル追加
                    out.write(readBuffer);  // zipに内容を書き込み
                }
            }
        }
    }

    void extract(String alreadyZipFilePath){
        CustomLog.d(TAG,"extract():"+alreadyZipFilePath);
        File file=new File(MainActivity.getFilePath()+alreadyZipFilePath);
        // The folder name is the path minus its last extension, e.g. "games/a.zip" gives
        // "games/a"; entries are still written relative to the base directory.
        File dir=new File(MainActivity.getFilePath()+alreadyZipFilePath.substring(0,alreadyZipFilePath.lastIndexOf(".")));
        if(!dir.isDirectory()){
            dir.mkdir();
        }
        try(FileInputStream in = new FileInputStream(file);
            BufferedInputStream bfi=new BufferedInputStream(in);
            ZipInputStream zin = new ZipInputStream(bfi, CHARSET)
        ) {
            // 全エントリを走査
            ZipEntry ze = null;
            while((ze = zin.getNextEntry()) != null) {
                // Skips macOS metadata entries wherever they appear in the entry path.
                if(ze.getName().matches(".*(__MACOSX|\\.DS_Store).*")){
                    continue;
                }
                File outputfile=new File(MainActivity.getFilePath()+ze.getName());
                // Entries whose canonical path falls outside the base directory, such as "../x",
                // are dropped.
                if(!isInsideDir(new File(MainActivity.getFilePath()),outputfile)){
                    continue;
                }
                String[] split = ze.getName().split("/");
                String fileName = split[split.length-1];
                // Only the last path segment is checked, e.g. "maps/level.tmx" gives "level.tmx"
                // and is written out; any other entry is created as a directory.
                if(fileName.matches(".*.(png|jpg|gif|wav|mp3|ogg|tmx|tsx|json)$")){
                    executeStream(zin,ze);
                }else{
                    if(!outputfile.isDirectory()){
                        outputfile.mkdir();
                    }
                }
            }
        } catch (IOException e) {
            CustomLog.e(TAG,"IOE:"+e.toString());
        }

    }

    private static boolean isInsideDir(File baseDir,File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The base directory counts as inside itself.
        if(targetPath.equals(basePath)){
            return true;
        }
        // The trailing separator stops a sibling such as "/data/app2" from passing for base
        // "/data/app".
        if(!basePath.endsWith(File.separator)){
            basePath += File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    boolean isZip(String path){
        // With no dot, the index is -1 + 1 = 0, so the whole path is compared and only "zip"
        // itself returns true.
        String extension = path.substring(path.lastIndexOf(".")+1);
        return extension.equals("zip");
    }

    private void executeStream(ZipInputStream zin,ZipEntry ze) throws IOException {
        String destDir = MainActivity.getFilePath();
        File newFile = new File(destDir, ze.getName());
        // entries resolving outside the destination directory are skipped
        if (!isInsideDir(new File(destDir, ""), newFile)) {
            return;
        }
        // Creates the entry's parent folders so nested entries can be written before their
        // directory entry is seen.
        newFile.getParentFile().mkdirs();
        try(FileOutputStream fo = new FileOutputStream(newFile);
            BufferedOutputStream bfo = new BufferedOutputStream(fo)
        ) {
            byte[] buf = new byte[1024];
            int count;
            // extract current entry into a file
            // エントリのバイト列を適当なバイト数ずつ読み込む
            while ((count = zin.read(buf)) != -1) {
                // ファイルシステムへの書き込み
                bfo.write(buf,0,count);
            }
        } catch (IOException e) {
            CustomLog.e(TAG,"IOE:"+e.toString());
        }
    }
}
