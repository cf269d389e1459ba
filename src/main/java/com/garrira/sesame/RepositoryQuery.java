/*
 * Command-line tool that loads an RDF/XML file into an in-memory Sesame repository, reads a SeRQL
 * query from a second file, and prints the result table as tab-separated text. main checks the
 * argument count, loads the repository, reads the query, runs it as a SeRQL table query and prints
 * the text rendering. Each checked failure is reported on standard error under its own heading.
 * The closing rule line is printed whether or not the run succeeded.
 */
package com.garrira.sesame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.AccessDeniedException;
import org.openrdf.sesame.config.ConfigurationException;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.constants.RDFFormat;
import org.openrdf.sesame.query.MalformedQueryException;
import org.openrdf.sesame.query.QueryEvaluationException;
import org.openrdf.sesame.query.QueryResultsTable;
import org.openrdf.sesame.repository.local.LocalRepository;
import org.openrdf.sesame.repository.local.LocalService;
import org.openrdf.sesame.sailimpl.memory.RdfSchemaRepositoryConfig;

public final class RepositoryQuery {

    private static final ResultsRenderer RENDERER = new TextResultsRenderer();
    /**
     * Null until loadRepository assigns it; main reads it afterwards for the table query.
     */
    private static LocalRepository repository;

    private RepositoryQuery() { 

    }
 
    public static final void main(final String[] args) {

        // Two arguments are needed: args[0] is the RDF/XML data file and args[1] the query file.
        // Any further arguments are ignored, and fewer than two prints the usage text instead.
        if (args.length > 1) {
            System.out.println("RepositoryQuery");
            System.out.println("========================================");
            QueryResultsTable table = null;
            try {
                // The static repository field must be set before the query uses it.
                loadRepository(args[0]);
                String query = getQuery(args);
                table = repository.performTableQuery(
                        QueryLanguage.SERQL, query);
                System.out.println(RENDERER.renderResults(table));
            } catch (IOException ioe) {
                System.err.println("Could not load the query file. ");
                System.err.println(ioe.getMessage());
            } catch (ConfigurationException ce) {
                System.err.println("Could not load the Sesame repository. ");
                System.err.println(ce.getMessage());
            } catch (MalformedQueryException mqe) {
                System.err.println("Malformed query. ");
                System.err.println(mqe.getMessage());
            } catch (QueryEvaluationException qee) {
                System.err.println("Query evaluation error. ");
                System.err.println(qee.getMessage());
            } catch (AccessDeniedException ade) {
                System.err.println("Repository access denied. ");
                System.err.println(ade.getMessage());
            } finally {
                System.out.println("========================================");
            }
        } else {
            System.err.println("Error: incomplete syntax, use:");
            System.err.println("com.garrira.sesame.RepositoryQuery "
                    + "<file-path> <query>");
        }


    }

    private static final void loadRepository(final String path) 
            throws ConfigurationException {
        RepositoryConfig storeConfig = new RepositoryConfig("RepositoryQuery");
        SailConfig syncConfig = 
            new SailConfig("org.openrdf.sesame.sailimpl.sync.SyncRdfSchemaRepository");
        // The in-memory RDF Schema sail loads the file at path as RDF/XML; it is added after the
        // synchronising sail, so it sits below it in the stack.
        SailConfig memConfig = new RdfSchemaRepositoryConfig(path, RDFFormat.RDFXML);

        storeConfig.addSail(syncConfig);
        storeConfig.addSail(memConfig);
        // Read access is granted to everyone and write access to no one.
        storeConfig.setWorldReadable(true);
        storeConfig.setWorldWriteable(false);

        LocalService service = Sesame.getService();
        repository = service.createRepository(storeConfig);

        System.out.println();
        System.out.println("Loaded repository at:");
        System.out.println(path);
    }

    /**
     * Builds one SeRQL string from the query file: each line is trimmed, blank lines and lines
     * starting with '#' are dropped, and the rest are joined with single spaces. For the lines
     * 'SELECT X', '# note' and 'FROM {X} p {Y}', the result is 'SELECT X FROM {X} p {Y} ' with one
     * trailing space.
     */
    private static final String getQuery(final String[] args) 
            throws IOException {
        File file = new File(args[1]);
        Reader fileReader = null;
        try {
            System.out.println("Loading query file " + file.getAbsolutePath());
            fileReader = new FileReader(file);
            BufferedReader bufferReader = new BufferedReader(fileReader);
            String line = null;
            StringBuffer queryBuffer = new StringBuffer();
            while ((line = bufferReader.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("#") && !line.equals("")) {
                    queryBuffer.append(line);
                    queryBuffer.append(" ");
                }
            }
            return queryBuffer.toString();
        } finally {
            // Closing the FileReader releases the file even when reading fails; the BufferedReader
            // only wraps it.
            if (fileReader != null) {
                fileReader.close();
            }
        }
    }
}
