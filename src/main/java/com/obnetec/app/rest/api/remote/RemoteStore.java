/*
 * Implements Store over HTTP for one Syncable class, using HttpRequest and two Jackson mappers.
 * The constructor captures the endpoint URL and the user's email, configures the mappers, then
 * fetches an auth token from AccountManager. prepareRequest sends that token as a Bearer header,
 * or falls back to basic auth with the account password. URLs combine the endpoint, a version
 * prefix from RemoteVersionService and the Registry path for the class, with a record/ segment for
 * Record subtypes. Reads parse with readMapper, writes serialize with mapper, and failures are
 * logged and become an empty list, null or FAILED.
 */
package com.obnetec.app.rest.api.remote;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.obnetec.api.capability.Syncable;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.rest.api.Result;
import com.obnetec.app.rest.sync.Registry;
import com.obnetec.app.rest.sync.Store;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.Record;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit.Endpoint;

import timber.log.Timber;

public class RemoteStore<T extends Syncable> implements Store<T> {

    private static final String BEARER = "Bearer ";
    private static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Read timeout in milliseconds: 60*1000 is 60 seconds.
     */
    private static final int TIMEOUT = 60*1000;
    private AccountManager accountManager;
    private String username;

    /**
     * Property name under which mapper writes the concrete class of non-final types.
     */
    private static final String SERIALIZE_CLASS_IDENTIFIER = "@class";

    private Class<T> storeClass;
    private String url;
    private RemoteVersionService versionService;
    private String token;
    /**
     * mapper is used only for writing in create and update and adds type info, while readMapper
     * has no default typing and reads plain JSON into storeClass.
     */
    private ObjectMapper mapper = new ObjectMapper();
    private ObjectMapper readMapper = new ObjectMapper();
    private User user;

    /**
     * The user must be non-null because its email is read here, and setupToken needs username and
     * accountManager assigned first.
     */
    public RemoteStore(Endpoint ep, User user, Class<T> storeClass, RemoteVersionService versionService, AccountManager accountManager) {

        this.user = user;
        this.username = user.getEmailAddress();
        this.versionService = versionService;
        this.accountManager = accountManager;
        this.storeClass = storeClass;
        if (ep != null) {
            this.url = ep.getUrl();
        }
        setupBindings();
        setupToken();
    }


    @Override
    public User getUser(User user) {
        return user;
    }

    /**
     * Replacing the user also refreshes username and fetches a token for the new account.
     */
    @Override
    public void setUser(User user) {
        this.user = user;
        this.username = user.getEmailAddress();
        setupToken();
    }

    /**
     * blockingGetAuthToken blocks the calling thread, so this must not run on the Android main
     * thread. On failure the error is logged and the previous token value stays, which may be
     * null.
     */
    private void setupToken() {
        try {
            Account account = AccountUtil.getAccount(accountManager, username);
            token =  accountManager.blockingGetAuthToken(account, "Full access", true);
            // A raw token t becomes "Bearer t" for the Authorization header, and a null token
            // stays null so that prepareRequest falls back to basic auth.
            if (Objects.nonNull(token)) token = BEARER+token;
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            Timber.e(e, e.getMessage());
        }
    }

    private void setupBindings() {
        // Unknown properties and nulls for primitive fields are tolerated, so payloads with extra
        // or missing fields still parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.disable(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES);

        // Values of non-final types are written with their class name under @class.
        mapper.enableDefaultTypingAsProperty(
                ObjectMapper.DefaultTyping.NON_FINAL,
                SERIALIZE_CLASS_IDENTIFIER);

        readMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        readMapper.disable(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES);
    }

    private String getItemPath() {
        return Registry.getReverseMapping(getStoreClass());
    }

    /**
     * Example: a Record subclass mapped to path p with default version 1 gives url +
     * /api/v1/record/p, and any other class gives url + /api/v1/p.
     */
    private String getBaseURL() {
        String record = Record.class.isAssignableFrom(storeClass)?"record/":"";
        return url + versionService.getPath(record + getItemPath());
    }

    /**
     * pic is URL-encoded as UTF8 and sent as the viewTenant query parameter.
     */
    private String getBaseURL(String pic) throws UnsupportedEncodingException {
        return getBaseURL() + "?viewTenant="+ URLEncoder.encode(pic, "UTF8");
    }

    @Override
    public List<T> getAll(String pic) {
        // Starts as an immutable empty list, so callers get an empty list on error or on an empty
        // response.
        List<T> item = Collections.emptyList();
        HttpRequest req = null;
        try {
            // Only this read sets the 60 second read timeout.
            req = (HttpRequest.get(getBaseURL(pic))).readTimeout(TIMEOUT);
            prepareRequest(req);
            String result = req.body();
            item = processResult(item, result);
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
        } finally {
            // disconnect runs on success and on every failure path.
            if (req != null) req.disconnect();
        }
        Timber.d("Fetched : %s items of type %s", item.size(), getStoreClass());
        return item;
    }

    @Override
    public T get(String uuid, String pic) {
        HttpRequest req = null;
        try {
            // Fetches a single item at the base URL plus /uuid, without the viewTenant parameter.
            req = HttpRequest.get(getBaseURL()+"/"+uuid);
            prepareRequest(req);
            String result = req.body();
            // Bodies of three characters or fewer, such as [] or {}, are treated as empty and
            // yield null.
            if (Objects.nonNull(result) && result.length()>3) {
                return readMapper.readValue(result, getStoreClass());
            }
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
        } finally {
            if (req != null) req.disconnect();
        }
        return null;
    }

    private void prepareRequest(HttpRequest req) {
        req.contentType(CONTENT_TYPE_JSON);
        // A token from setupToken takes precedence; without one, each request carries basic
        // credentials built from username and the stored account password.
        if (Objects.nonNull(token)) {
            req.authorization(token);
        } else {
            req.basic(username,
                    AccountUtil.getPassword(username, accountManager));
        }
    }

    @Override
    public List<T> getBetween(String pic, long from, long to) {
        List<T> item = Collections.emptyList();
        HttpRequest req = null;
        try {
            // Example: pic t, from 100 and to 200 give base?viewTenant=t&from=100&to=200.
            req = (HttpRequest.get(getBaseURL(pic)+"&from="+from+"&to="+to));
            prepareRequest(req);
            String result = req.body();
            item = processResult(item, result);
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
        } finally {
            if (req != null) req.disconnect();
        }
        Timber.d("Fetched : %s items of type %s", item.size(), getStoreClass());
        return item;
    }

    /**
     * Replaces the passed list only when the body parses to an array whose element at index 1
     * serializes to more than three characters. Each element of that array is then re-serialized
     * and read as storeClass.
     */
    private List<T> processResult(List<T> item, String result) throws IOException {
        if (Objects.nonNull(result) && result.length()>3) {
            TreeNode node = readMapper.readTree(result);
            // The response is a JSON array whose second element holds the items
            if (node.isArray()) {
                String s = node.get(1).toString();
                // An empty inner array [] has length 2, so the original empty list is kept.
                if (Objects.nonNull(s) && s.length()>3) {
                    item = new ArrayList<>();
                    TreeNode array = node.get(1);
                    for (int i = 0;i<array.size();i++) {
                        String json = array.get(i).toString();
                        item.add(readMapper.readValue(json, getStoreClass()));
                    }
                }
            }
        }
        return item;
    }


    @Override
    public Result create(T item, String pic) {
        HttpRequest req = null;
        try {
            req = (HttpRequest.post(getBaseURL(pic)))
                    .contentType(CONTENT_TYPE_JSON);
            prepareRequest(req);
            // The body is written with mapper, so it carries the @class property.
            req.send(mapper.writeValueAsString(item));
            int result = req.code();
            // Any 2xx status counts as success, while other codes and any exception return FAILED.
            if (result>=200 && result<300) {
                Timber.d("Created item on remote. ID: %s", item.getUuid());
            } else {
                Timber.d("Error: %s failed to create on remote. HTTP Error code %s ", item, result);
                return Result.FAILED;
            }
        } catch (IOException ex) {
            Timber.e(ex, ex.getMessage());
            return Result.FAILED;
        } catch (Exception t) {
            Timber.e(t, t.getMessage());
            return Result.FAILED;
        } finally {
            if (req != null) req.disconnect();
        }
        return Result.SUCCESS;
    }

    @Override
    public Result update(T item, String pic) {
        HttpRequest req = null;
        try {
            // Update sends a PUT to the same collection URL that create posts to, not to an item
            // path, and sets no read timeout.
            req = HttpRequest.put(getBaseURL(pic));
            prepareRequest(req);
            req.send(mapper.writeValueAsString(item));
            int result = req.code();
            if (result>=200 && result<300) {
                Timber.d("Updated item on remote. ID: %s", item.getUuid());
            } else {
                Timber.d("Error: %s failed to update on remote. HTTP Error code %s ", item, result);
                return Result.FAILED;
            }
        } catch (IOException ex) {
            Timber.e(ex, ex.getMessage());
            return Result.FAILED;
        } catch (Exception t) {
            Timber.e(t, t.getMessage());
            return Result.FAILED;
        } finally {
            if (req != null) req.disconnect();
        }
        return Result.SUCCESS;
    }

    @Override
    public Class<T> getStoreClass() {
        return storeClass;
    }

}
