// Stand-in for the upload service library, which no registry here serves under this name: it only
// holds the namespace that the app sets.
package com.alexbbb.uploadservice;

public class UploadService {
    public static String NAMESPACE;
}
