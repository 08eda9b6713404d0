-- The three UDFs over a few literals; ${jar} is the built jar.
ADD JAR ${jar};
CREATE TEMPORARY FUNCTION psoc_parse AS 'com.ebay.traffic.psoc.Parse';
CREATE TEMPORARY FUNCTION psoc_hash AS 'com.ebay.traffic.psoc.Hash';
CREATE TEMPORARY FUNCTION psoc_parse_and_hash AS 'com.ebay.traffic.psoc.ParseAndHash';

SELECT psoc_parse('John@Example.com', 'email'), psoc_parse('(555) 123-4567', 'DAYPHONE'), psoc_parse('Hello World');
SELECT psoc_parse('1980-05-17 10:20:30', 'birthday'), psoc_parse('x@guest.ebay.com', 'email');
SELECT psoc_hash('a b c'), psoc_parse_and_hash('A B C', 'firstname');
