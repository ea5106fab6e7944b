/* Stand-in for the native CSV library lbxdatabase-lib that CSVDatabase.kt loads.
 *
 * A table of UTF-8 strings behind CSVDatabase.pointer. readLine parses CSV text (RFC 4180 quotes, any
 * delimiter string, CRLF/LF/CR line ends, blank lines skipped) and appends its rows; deploy(true) takes the
 * first row as the field names. Short rows read as empty cells. The natives are registered in JNI_OnLoad,
 * as Kotlin gives the internal ones mangled JVM names. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define MODULE "$mobilecablelabeltool2"

typedef struct {
    char **cells;
    int count;
} Row;

typedef struct {
    Row *rows;      /* the data rows, and the header row until deploy takes it */
    int nrows;
    int ncols;      /* the widest row, header included, plus added columns */
    Row header;
} Table;

static jfieldID pointerField;
static jclass stringClass;
static jmethodID getBytes, newString;
static jstring utf8;

static char *copy(const char *s, size_t n) {
    char *out = malloc(n + 1);
    memcpy(out, s, n);
    out[n] = 0;
    return out;
}

static void freeRow(Row *row) {
    for (int i = 0; i < row->count; i++) free(row->cells[i]);
    free(row->cells);
    row->cells = NULL;
    row->count = 0;
}

static void addCell(Row *row, char *cell) {
    row->cells = realloc(row->cells, sizeof(char *) * (row->count + 1));
    row->cells[row->count++] = cell;
}

static void appendRow(Table *t, Row row) {
    t->rows = realloc(t->rows, sizeof(Row) * (t->nrows + 1));
    t->rows[t->nrows++] = row;
    if (row.count > t->ncols) t->ncols = row.count;
}

static Table *table(JNIEnv *env, jobject self, int create) {
    Table *t = (Table *) (intptr_t) (*env)->GetLongField(env, self, pointerField);
    if (!t && create) {
        t = calloc(1, sizeof(Table));
        (*env)->SetLongField(env, self, pointerField, (jlong) (intptr_t) t);
    }
    return t;
}

/* Java String <-> UTF-8 through String.getBytes / new String, which handle supplementary characters */
static char *toUtf8(JNIEnv *env, jstring s) {
    jbyteArray bytes = (*env)->CallObjectMethod(env, s, getBytes, utf8);
    if (!bytes) return NULL;
    jsize n = (*env)->GetArrayLength(env, bytes);
    char *out = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) out);
    out[n] = 0;
    (*env)->DeleteLocalRef(env, bytes);
    return out;
}

static jstring fromUtf8(JNIEnv *env, const char *s) {
    jsize n = (jsize) strlen(s);
    jbyteArray bytes = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, bytes, 0, n, (const jbyte *) s);
    jstring out = (*env)->NewObject(env, stringClass, newString, bytes, utf8);
    (*env)->DeleteLocalRef(env, bytes);
    return out;
}

/* Parses text into rows; 0 on an unterminated quote or text after a closing quote. */
static int parse(const char *p, const char *delim, Row **rows, int *nrows) {
    size_t dlen = strlen(delim);
    Row row = {0};
    size_t cap = 64, len = 0;
    char *cell = malloc(cap);
    int ok = 1;
    while (*p) {
        int quoted = 0;
        len = 0;
        if (*p == '"') {
            quoted = 1;
            p++;
            for (;;) {
                if (!*p) { ok = 0; goto done; }
                if (*p == '"' && p[1] != '"') { p++; break; }
                if (*p == '"') p++;
                if (len + 1 >= cap) cell = realloc(cell, cap *= 2);
                cell[len++] = *p++;
            }
        }
        while (*p && *p != '\r' && *p != '\n' && !(dlen && !strncmp(p, delim, dlen))) {
            if (quoted) { ok = 0; goto done; }
            if (len + 1 >= cap) cell = realloc(cell, cap *= 2);
            cell[len++] = *p++;
        }
        addCell(&row, copy(cell, len));
        if (dlen && !strncmp(p, delim, dlen)) {
            p += dlen;
            if (*p) continue;
            addCell(&row, copy("", 0));  /* a delimiter at the very end leaves one empty cell */
        }
        if (*p == '\r') p++;
        if (*p == '\n') p++;
        if (row.count == 1 && !quoted && !row.cells[0][0]) {
            freeRow(&row);  /* a blank line */
            continue;
        }
        *rows = realloc(*rows, sizeof(Row) * (*nrows + 1));
        (*rows)[(*nrows)++] = row;
        row = (Row) {0};
    }
done:
    freeRow(&row);
    free(cell);
    return ok;
}

static jboolean readLine(JNIEnv *env, jobject self, jstring line, jstring delimiter) {
    char *text = toUtf8(env, line), *delim = toUtf8(env, delimiter);
    Row *rows = NULL;
    int nrows = 0, ok = text && delim && parse(text, delim, &rows, &nrows);
    Table *t = ok ? table(env, self, 1) : NULL;
    for (int i = 0; i < nrows; i++) {
        if (t) appendRow(t, rows[i]);
        else freeRow(&rows[i]);
    }
    free(rows);
    free(text);
    free(delim);
    return ok ? JNI_TRUE : JNI_FALSE;
}

static jint deploy(JNIEnv *env, jobject self, jboolean headerIsField) {
    Table *t = table(env, self, 1);
    if (headerIsField && t->nrows > 0 && !t->header.cells) {
        t->header = t->rows[0];
        memmove(t->rows, t->rows + 1, sizeof(Row) * --t->nrows);
    }
    return t->nrows;
}

static jint numberOfRows(JNIEnv *env, jobject self) {
    Table *t = table(env, self, 0);
    return t ? t->nrows : 0;
}

static jint numberOfColumns(JNIEnv *env, jobject self) {
    Table *t = table(env, self, 0);
    return t ? t->ncols : 0;
}

static jstring fieldName(JNIEnv *env, jobject self, jint column) {
    Table *t = table(env, self, 0);
    return fromUtf8(env, t && column >= 0 && column < t->header.count ? t->header.cells[column] : "");
}

static jstring data(JNIEnv *env, jobject self, jint row, jint column) {
    Table *t = table(env, self, 0);
    if (!t || row < 0 || row >= t->nrows || column < 0 || column >= t->rows[row].count)
        return fromUtf8(env, "");
    return fromUtf8(env, t->rows[row].cells[column]);
}

static jboolean changeData(JNIEnv *env, jobject self, jstring text, jint row, jint column) {
    Table *t = table(env, self, 0);
    if (!t || row < 0 || row >= t->nrows || column < 0 || column >= t->ncols) return JNI_FALSE;
    char *value = toUtf8(env, text);
    if (!value) return JNI_FALSE;
    Row *r = &t->rows[row];
    while (r->count <= column) addCell(r, copy("", 0));
    free(r->cells[column]);
    r->cells[column] = value;
    return JNI_TRUE;
}

static void addRow(JNIEnv *env, jobject self, jint size) {
    Table *t = table(env, self, 1);
    for (int i = 0; i < size; i++) appendRow(t, (Row) {0});
}

static void addColumn(JNIEnv *env, jobject self, jint size) {
    Table *t = table(env, self, 1);
    if (size > 0) t->ncols += size;
}

static void delete(JNIEnv *env, jobject self) {
    Table *t = table(env, self, 0);
    if (!t) return;
    for (int i = 0; i < t->nrows; i++) freeRow(&t->rows[i]);
    free(t->rows);
    freeRow(&t->header);
    free(t);
    (*env)->SetLongField(env, self, pointerField, 0);
}

static const JNINativeMethod methods[] = {
    {"readLine" MODULE, "(Ljava/lang/String;Ljava/lang/String;)Z", (void *) readLine},
    {"deploy" MODULE, "(Z)I", (void *) deploy},
    {"numberOfRows", "()I", (void *) numberOfRows},
    {"numberOfColumns", "()I", (void *) numberOfColumns},
    {"fieldName", "(I)Ljava/lang/String;", (void *) fieldName},
    {"data", "(II)Ljava/lang/String;", (void *) data},
    {"changeData", "(Ljava/lang/String;II)Z", (void *) changeData},
    {"addRow", "(I)V", (void *) addRow},
    {"addColumn", "(I)V", (void *) addColumn},
    {"delete", "()V", (void *) delete},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass database = (*env)->FindClass(env, "com/obvovan/ptouch/lbxdatabase/CSVDatabase");
    if (!database) return JNI_ERR;
    pointerField = (*env)->GetFieldID(env, database, "pointer", "J");
    stringClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/String"));
    getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    newString = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
    utf8 = (*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, "UTF-8"));
    if (!pointerField || !getBytes || !newString
        || (*env)->RegisterNatives(env, database, methods, sizeof(methods) / sizeof(methods[0])) != 0)
        return JNI_ERR;
    return JNI_VERSION_1_6;
}
