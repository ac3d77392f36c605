/*
 * A read-only content provider that serves app assets, using the URI path without its leading
 * slash as the asset name. Both open methods go through AssetManager.openFd and turn any
 * IOException into a FileNotFoundException with a localized message naming the URI. query
 * describes the asset in a single-row cursor. Insert, update and delete change nothing, and every
 * type is reported as image/jpeg. onCreate must run first, because it sets the AssetManager that
 * all the readers use.
 */
package com.mivorio.dev648448.app730600;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private static String buildErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    /**
     * Writes are not supported, so nothing is deleted and 0 rows are reported.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        // The type is fixed and does not depend on the URI.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        String assetPath;

        // Drops the leading slash; for example, path "/images/a.jpg" becomes asset "images/a.jpg".
        assetPath = uri.getPath().substring(1);
        if(assetPath == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
            try
            {
                // openFd needs the asset to be stored uncompressed in the package; otherwise it
                // throws, and the catch below reports the URI as not found.
                return assetManager.openFd(assetPath);
            }
        catch(IOException ioexception)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));

        }

    }

    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    /**
     * Behaves like openAssetFile; the MIME filter and options are ignored.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException
    {
        String assetPath;
        assetPath = uri.getPath().substring(1);
        if(assetPath == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
            try
            {
                return assetManager.openFd(assetPath);
            }
        catch(IOException ioexception)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        MatrixCursor cursor;
        // The projection, selection and sort arguments are ignored; the cursor always has the
        // columns chosen below.
        String fileName = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened or is empty, and then the _size column is left
        // out.
        long length = 0L;
        if(fileName != null)
        {
            try
            {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);

                if(assetFileDescriptor != null)
                {
                    length = assetFileDescriptor.getLength();
                    // Only the length is needed, so the descriptor is closed right away.
                    assetFileDescriptor.close();
                }
            }
            catch(IOException ioexception) { }
        }
        String columns[];
        if(length == 0L)
            columns = (new String[] {
                    "_display_name", "mime_type", "_data"
            });
        else
            columns = (new String[] {
                    "_display_name", "_size", "mime_type", "_data"
            });
        cursor = new MatrixCursor(columns);
        if(length == 0L)
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        else
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()
            });
        return cursor;
    }

    /**
     * Updates are not supported, so 0 rows are reported.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
