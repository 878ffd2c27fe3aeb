/*
 * Stand-in for the native fluencyApi prediction engine (libfluencyApi.so), which can't be had.
 * It exports the JNI methods com.tt.fluencyapi.NativeTTMultiLM declares and does the work
 * plainly: a language model is a text file of "word count" lines; dynamic models count the words
 * of the sequences they are given and write them back to their file; getPreds offers the words
 * whose letters match the key presses position by position, ranked by count times the presses'
 * probabilities.
 */
#include <jni.h>
#include <ctype.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define MAX_LMS 16
#define MAX_WORD 64

typedef struct { char *word; long count; } Entry;

typedef struct {
    int id, dynamic, temporary;
    char *path;
    Entry *entries;
    int size, capacity;
} LM;

typedef struct {
    LM *lms[MAX_LMS];
    int nextId;
    pthread_mutex_t lock;
} MultiLM;

typedef struct { const char *chars; int length; float probability; } Press;
typedef struct { Press *presses; int size; } Row;

static void addCount(LM *lm, const char *word, long count) {
    for (int i = 0; i < lm->size; i++)
        if (strcmp(lm->entries[i].word, word) == 0) { lm->entries[i].count += count; return; }
    if (lm->size == lm->capacity) {
        lm->capacity = lm->capacity ? lm->capacity * 2 : 64;
        lm->entries = realloc(lm->entries, lm->capacity * sizeof(Entry));
    }
    lm->entries[lm->size].word = strdup(word);
    lm->entries[lm->size++].count = count;
}

static void freeLM(LM *lm) {
    for (int i = 0; i < lm->size; i++) free(lm->entries[i].word);
    free(lm->entries);
    free(lm->path);
    free(lm);
}

/* Adds a model read from its file; a missing file is an error for static models only. */
static jint addLM(JNIEnv *env, jlong handle, jstring jpath, jboolean temporary, int dynamic) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    LM *lm = calloc(1, sizeof(LM));
    lm->path = strdup(path);
    lm->dynamic = dynamic;
    lm->temporary = temporary;
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    FILE *file = fopen(lm->path, "r");
    if (file == NULL && !dynamic) { freeLM(lm); return -2; }
    if (file != NULL) {
        char word[MAX_WORD];
        long count;
        while (fscanf(file, "%63s %ld", word, &count) == 2) addCount(lm, word, count);
        fclose(file);
    }
    pthread_mutex_lock(&multi->lock);
    jint result = -7;
    for (int i = 0; i < MAX_LMS; i++) {
        if (multi->lms[i] == NULL) {
            lm->id = result = ++multi->nextId;
            multi->lms[i] = lm;
            break;
        }
    }
    pthread_mutex_unlock(&multi->lock);
    if (result < 0) freeLM(lm);
    return result;
}

/* Counts each word of the sequence: letters and apostrophes, lowercased; "^" and punctuation
 * only separate words. */
static void learn(LM *lm, const char *sequence) {
    char word[MAX_WORD];
    int length = 0;
    for (const char *c = sequence; ; c++) {
        if (*c && (isalnum((unsigned char) *c) || *c == '\'' || (unsigned char) *c >= 0x80)) {
            if (length < MAX_WORD - 1) word[length++] = tolower((unsigned char) *c);
            continue;
        }
        word[length] = 0;
        if (strspn(word, "'") < (size_t) length) addCount(lm, word, 1);
        length = 0;
        if (!*c) break;
    }
}

static int writeLM(LM *lm) {
    if (!lm->dynamic || lm->temporary || !lm->path[0]) return 0;
    FILE *file = fopen(lm->path, "w");
    if (file == NULL) return 0;
    for (int i = 0; i < lm->size; i++) fprintf(file, "%s %ld\n", lm->entries[i].word, lm->entries[i].count);
    return fclose(file) == 0;
}

/* Best product of the probabilities of presses that spell the start of the word, 0 if none. */
static float match(const char *word, Row *rows, int row, int rowCount) {
    if (row == rowCount) return 1;
    float best = 0;
    for (int i = 0; i < rows[row].size; i++) {
        Press *press = &rows[row].presses[i];
        if (press->length > 0 && strncasecmp(word, press->chars, press->length) == 0) {
            float value = press->probability * match(word + press->length, rows, row + 1, rowCount);
            if (value > best) best = value;
        }
    }
    return best;
}

JNIEXPORT jlong JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_initClass(JNIEnv *env, jclass cls) {
    MultiLM *multi = calloc(1, sizeof(MultiLM));
    pthread_mutex_init(&multi->lock, NULL);
    return (jlong) (intptr_t) multi;
}

JNIEXPORT jlong JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_deleteClass(JNIEnv *env, jclass cls, jlong handle) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    for (int i = 0; i < MAX_LMS; i++) if (multi->lms[i]) freeLM(multi->lms[i]);
    pthread_mutex_destroy(&multi->lock);
    free(multi);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_addStaticLM(JNIEnv *env, jclass cls, jlong handle,
        jstring path, jint memory, jboolean temporary) {
    return addLM(env, handle, path, temporary, 0);
}

JNIEXPORT jint JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_addDynamicLM(JNIEnv *env, jclass cls, jlong handle,
        jstring path, jint memory, jboolean temporary) {
    return addLM(env, handle, path, temporary, 1);
}

JNIEXPORT void JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_clearTempLMs(JNIEnv *env, jclass cls, jlong handle) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    pthread_mutex_lock(&multi->lock);
    for (int i = 0; i < MAX_LMS; i++)
        if (multi->lms[i] && multi->lms[i]->temporary) { freeLM(multi->lms[i]); multi->lms[i] = NULL; }
    pthread_mutex_unlock(&multi->lock);
}

JNIEXPORT jboolean JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_removeLM(JNIEnv *env, jclass cls, jlong handle, jint lmid) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    jboolean removed = JNI_FALSE;
    pthread_mutex_lock(&multi->lock);
    for (int i = 0; i < MAX_LMS; i++)
        if (multi->lms[i] && multi->lms[i]->id == lmid) { freeLM(multi->lms[i]); multi->lms[i] = NULL; removed = JNI_TRUE; }
    pthread_mutex_unlock(&multi->lock);
    return removed;
}

/* Updates the dynamic model lmid, or every dynamic model when lmid is 0. */
static jboolean update(JNIEnv *env, jlong handle, jint lmid, jstring jsequence) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    const char *sequence = (*env)->GetStringUTFChars(env, jsequence, NULL);
    jboolean updated = JNI_FALSE;
    pthread_mutex_lock(&multi->lock);
    for (int i = 0; i < MAX_LMS; i++) {
        LM *lm = multi->lms[i];
        if (lm && lm->dynamic && (lmid == 0 || lm->id == lmid)) { learn(lm, sequence); updated = JNI_TRUE; }
    }
    pthread_mutex_unlock(&multi->lock);
    (*env)->ReleaseStringUTFChars(env, jsequence, sequence);
    return updated;
}

JNIEXPORT jboolean JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_updateDynamicLMs(JNIEnv *env, jclass cls, jlong handle,
        jstring sequence) {
    return update(env, handle, 0, sequence);
}

JNIEXPORT jboolean JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_updateDynamicLM(JNIEnv *env, jclass cls, jlong handle,
        jint lmid, jstring sequence) {
    return update(env, handle, lmid, sequence);
}

JNIEXPORT void JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_writeDynamicLMs(JNIEnv *env, jclass cls, jlong handle) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    pthread_mutex_lock(&multi->lock);
    for (int i = 0; i < MAX_LMS; i++) if (multi->lms[i]) writeLM(multi->lms[i]);
    pthread_mutex_unlock(&multi->lock);
}

JNIEXPORT jboolean JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_writeDynamicLM(JNIEnv *env, jclass cls, jlong handle, jint lmid) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    jboolean written = JNI_FALSE;
    pthread_mutex_lock(&multi->lock);
    for (int i = 0; i < MAX_LMS; i++)
        if (multi->lms[i] && multi->lms[i]->id == lmid) written = writeLM(multi->lms[i]);
    pthread_mutex_unlock(&multi->lock);
    return written;
}

static int byScore(const void *a, const void *b) {
    double difference = ((const Entry *) b)->count - (double) ((const Entry *) a)->count;
    return difference > 0 ? 1 : difference < 0 ? -1 : 0;
}

JNIEXPORT void JNICALL Java_com_tt_fluencyapi_NativeTTMultiLM_getPreds(JNIEnv *env, jclass cls, jlong handle,
        jstring context, jobjectArray keyPresses, jint capslockLevel, jint succLen, jobject builder) {
    MultiLM *multi = (MultiLM *) (intptr_t) handle;
    int rowCount = (*env)->GetArrayLength(env, keyPresses);
    Row *rows = calloc(rowCount + 1, sizeof(Row));
    jclass pressClass = (*env)->FindClass(env, "com/tt/fluencyapi/TTKeyPress");
    jmethodID getCharacter = (*env)->GetMethodID(env, pressClass, "getCharacter", "()Ljava/lang/String;");
    jmethodID getProbability = (*env)->GetMethodID(env, pressClass, "getProbability", "()F");
    for (int r = 0; r < rowCount; r++) {
        jobjectArray row = (*env)->GetObjectArrayElement(env, keyPresses, r);
        rows[r].size = (*env)->GetArrayLength(env, row);
        rows[r].presses = calloc(rows[r].size + 1, sizeof(Press));
        for (int p = 0; p < rows[r].size; p++) {
            jobject press = (*env)->GetObjectArrayElement(env, row, p);
            jstring chars = (*env)->CallObjectMethod(env, press, getCharacter);
            const char *utf = (*env)->GetStringUTFChars(env, chars, NULL);
            rows[r].presses[p].chars = strdup(utf);
            rows[r].presses[p].length = strlen(utf);
            rows[r].presses[p].probability = (*env)->CallFloatMethod(env, press, getProbability);
            (*env)->ReleaseStringUTFChars(env, chars, utf);
            (*env)->DeleteLocalRef(env, chars);
            (*env)->DeleteLocalRef(env, press);
        }
        (*env)->DeleteLocalRef(env, row);
    }

    /* Candidates reuse Entry: the score, scaled to stay integral, is kept in count. */
    LM candidates = {0};
    pthread_mutex_lock(&multi->lock);
    for (int i = 0; i < MAX_LMS; i++) {
        LM *lm = multi->lms[i];
        for (int e = 0; lm && e < lm->size; e++) {
            float probability = match(lm->entries[e].word, rows, 0, rowCount);
            if (probability > 0) addCount(&candidates, lm->entries[e].word, (long) (lm->entries[e].count * probability * 10000));
        }
    }
    pthread_mutex_unlock(&multi->lock);
    qsort(candidates.entries, candidates.size, sizeof(Entry), byScore);

    jmethodID addPrediction = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, builder), "addPrediction",
            "(Ljava/lang/String;F)V");
    for (int i = 0; i < candidates.size && i < succLen; i++) {
        char *word = candidates.entries[i].word;
        for (char *c = word; *c; c++)
            if (capslockLevel >= 2 || (capslockLevel == 1 && c == word)) *c = toupper((unsigned char) *c);
        jstring prediction = (*env)->NewStringUTF(env, word);
        (*env)->CallVoidMethod(env, builder, addPrediction, prediction, (jfloat) (candidates.entries[i].count / 10000.0));
        (*env)->DeleteLocalRef(env, prediction);
    }
    for (int i = 0; i < candidates.size; i++) free(candidates.entries[i].word);
    free(candidates.entries);
    for (int r = 0; r < rowCount; r++) {
        for (int p = 0; p < rows[r].size; p++) free((char *) rows[r].presses[p].chars);
        free(rows[r].presses);
    }
    free(rows);
}
