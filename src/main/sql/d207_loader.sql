-- Schema d207_loader (PostgreSQL): the tables and the routines that DbAccessImpl calls.
-- Each routine answers (mesaj, tip_eroare); the rows go to the declaration last inserted on the connection.
DROP SCHEMA IF EXISTS d207_loader CASCADE;
CREATE SCHEMA d207_loader;

CREATE TABLE d207_loader.declaratie207 (
    id serial PRIMARY KEY, luna varchar, an varchar, d_rec varchar, nume_declar varchar,
    prenume_declar varchar, functie_declar varchar, cui varchar, cuiS varchar, den varchar,
    adresa varchar, telefon varchar, fax varchar, mail varchar, totalPlata_A varchar, cifSS varchar,
    nr_erori integer);

CREATE TABLE d207_loader.sect_ii (
    id_declaratie integer NOT NULL REFERENCES d207_loader.declaratie207,
    tip_venit varchar, nrben varchar, Tscutit varchar, Tbaza varchar, Timp varchar);

CREATE TABLE d207_loader.benef (
    id_declaratie integer NOT NULL REFERENCES d207_loader.declaratie207,
    id_inreg varchar, tip_venit1 varchar, den1 varchar, Stat_R varchar, cifR varchar, cifS varchar,
    baza1 varchar, imp1 varchar, Act_N varchar);

CREATE FUNCTION d207_loader.insert_declaratie207(OUT mesaj varchar, OUT tip_eroare integer,
    varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
    varchar, varchar, varchar, varchar, varchar) AS $$
    INSERT INTO d207_loader.declaratie207 (luna, an, d_rec, nume_declar, prenume_declar, functie_declar,
        cui, cuiS, den, adresa, telefon, fax, mail, totalPlata_A, cifSS)
    VALUES ($1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15)
    RETURNING NULL::varchar, 0
$$ LANGUAGE sql;

CREATE FUNCTION d207_loader.insert_sect_II(OUT mesaj varchar, OUT tip_eroare integer,
    varchar, varchar, varchar, varchar, varchar) AS $$
    INSERT INTO d207_loader.sect_ii
    VALUES (currval('d207_loader.declaratie207_id_seq'), $1, $2, $3, $4, $5)
    RETURNING NULL::varchar, 0
$$ LANGUAGE sql;

CREATE FUNCTION d207_loader.insert_benef(OUT mesaj varchar, OUT tip_eroare integer,
    varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar) AS $$
    INSERT INTO d207_loader.benef
    VALUES (currval('d207_loader.declaratie207_id_seq'), $1, $2, $3, $4, $5, $6, $7, $8, $9)
    RETURNING NULL::varchar, 0
$$ LANGUAGE sql;

CREATE FUNCTION d207_loader.end_declaratie(OUT mesaj varchar, OUT tip_eroare integer, integer) AS $$
    UPDATE d207_loader.declaratie207 SET nr_erori = $1
    WHERE id = currval('d207_loader.declaratie207_id_seq')
    RETURNING 'declaratia ' || id || ': ' || $1 || ' erori', 0
$$ LANGUAGE sql;
